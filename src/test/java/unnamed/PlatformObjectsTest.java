/*
 * Boots the page once in the emulator and calls the platform's script objects through its runtime
 * the way page scripts would, with RuntimeTest's static helpers aimed at that runtime. Each test
 * reads properties of, or calls methods on, globals such as CMApplication, CMLocalStore,
 * navigator, screen, document, Math and Date. It compares the results, often several joined into
 * one string, with expected text. error turns a thrown ScriptError into its message so that
 * failure cases can be asserted like values.
 */
package unnamed;

import static unnamed.RuntimeTest.args;
import static unnamed.RuntimeTest.call;
import static unnamed.RuntimeTest.callGlobal;
import static unnamed.RuntimeTest.g;
import static unnamed.RuntimeTest.rt;
import static unnamed.RuntimeTest.v;

import java.util.Vector;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The platform's script objects called through the page's runtime as scripts call them
 * (CMJSON, RegExp, Error and escape are in RuntimeTest).
 */
public class PlatformObjectsTest
{
    /** The helpers v, args, g, call and callGlobal are RuntimeTest's, on this page's runtime. */
    @BeforeClass
    public static void boot() throws Exception
    {
        PageDriver.start(null);
        // Setting RuntimeTest's static rt makes its helpers v, g, call and callGlobal run on this
        // page's runtime.
        rt = (Interpreter) PageDriver.runtime();
    }

    @AfterClass
    public static void end()
    {
        // This class does not extend PageDriver, so its @AfterClass does not run here and the
        // servers are stopped by hand.
        PageDriver.stop();
    }

    /** The message of the script error obj.m(a...) throws (new obj(a...) when m is null). */
    static String error(ScriptValue obj, String m, Object... a)
    {
        try
        {
            // A normal return gives "no error: " plus the result, so a failed assertion shows what
            // came back in place of the expected message.
            return "no error: " + (m == null ? obj.construct(args(a)) : call(obj, m, a));
        }
        catch (ScriptError e)
        {
            // Only ScriptError is caught; any other exception still fails the test.
            return e.getMessage();
        }
    }

    @Test
    public void applicationAndVersion() throws Exception
    {
        ScriptValue app = g("CMApplication");
        Assert.assertEquals("0", app.getProperty("installedVersion").asString()); // MIDlet-Version 1.0.0
        Assert.assertEquals("GENERIC", app.getProperty("deviceFamily").asString());
        Assert.assertEquals("GENERIC", g("CMVersion").getProperty("deviceFamily").asString());
        // A system property with the same name as a JAD key, so the next lookup shows which source
        // comes first.
        System.setProperty("CM-Device-Family", "from system properties");
        Assert.assertEquals("GENERIC", call(app, "getSystemProperty", "CM-Device-Family").asString()); // the JAD first
        // A key absent from the JAD falls through to the JVM's system properties.
        Assert.assertEquals(System.getProperty("user.dir"), call(app, "getSystemProperty", "user.dir").asString());
        // The same type code 2 is expected below for toConsole, requestRepaint, a removed store
        // key and onEvent.
        Assert.assertEquals(2, call(app, "getSystemProperty", "no.such.key").getType());
        // True here shows the parts are compared as numbers: as strings, "1.2.10" would sort
        // before "1.2.9".
        Assert.assertTrue(call(app, "compareVersions", "1.2.10", "1.2.9").booleanValue());
        // False for 1.1 against 1.2, so true means the first version is the greater one.
        Assert.assertFalse(call(app, "compareVersions", "1.1", "1.2").booleanValue());
        Assert.assertEquals("Versions do not contain parsable integers.", error(app, "compareVersions", "a", "b"));
        Assert.assertTrue(app.getProperty("freeMemory").doubleValue() > 0 && app.getProperty("totalMemory").doubleValue() > 0);
        Assert.assertEquals(2, call(app, "toConsole", "hi").getType());
        Assert.assertEquals(2, call(app, "requestRepaint").getType());
        Assert.assertTrue(call(app, "garbageCollect").booleanValue());

        // getHostedVersion asks the version stand-in and hands (id, status, text, x, y) to the callback
        final Vector got = new Vector();
        // A native function: invokeWith is overridden to record every argument the runtime passes
        // and return runtime.errorResult.
        ScriptValue callback = new ScriptValue(rt, new ConstructorBinding(rt, null, null)
        {
            public ScriptValue invokeWith(ScriptScope scope, CallContext obj, Vector a)
            {
                got.addAll(a);
                return runtime.errorResult;
            }
        });
        // The call returns 1 at once and the answer comes later. Each settle sleeps at least 3 ×
        // 150 ms, so the loop waits up to about 22 s.
        Assert.assertEquals(1, call(app, "getHostedVersion", callback).toInt());
        for (int i = 0; i < 50 && got.isEmpty(); i++)
            PageDriver.settle();
        Assert.assertEquals("[1, 200, 1.0.1,0, 1.0.1, 0]", got.toString());
        Assert.assertEquals("Argument must be function.", error(app, "getHostedVersion", "x"));
        // getFunctionArgument takes argument 1 of the list and returns the very function object
        // the callback wraps.
        Assert.assertSame(callback.toFunction(), ScriptCommands.getFunctionArgument(args("x", callback), 1));
    }

    @Test
    public void localStore() throws Exception
    {
        ScriptValue store = g("CMLocalStore");
        // With rms "memory", the default PageDriver.start uses, nothing is left from an earlier
        // boot, so the store starts empty.
        Assert.assertEquals(0, store.getProperty("names").getProperty("length").toInt());
        call(store, "setString", "k1", "v1");
        Assert.assertEquals("v1", call(store, "getString", "k1").asString());
        Assert.assertTrue(call(store, "exists", "k1").booleanValue());
        ScriptValue names = store.getProperty("names");
        // names is a script Array, checked with the runtime's instanceOf against the global Array.
        Assert.assertTrue(rt.instanceOf(names, g("Array")).booleanValue());
        Assert.assertEquals("k1", names.item(0).asString());
        Assert.assertTrue(store.getProperty("storeSize").toInt() > 0);
        Assert.assertTrue(store.getProperty("availableSize").doubleValue() > 0);
        call(store, "remove", "k1");
        Assert.assertFalse(call(store, "exists", "k1").booleanValue());
        // After remove, getString gives the same type code as a missing key.
        Assert.assertEquals(2, call(store, "getString", "k1").getType());
        // setString needs both a key and a value; one argument is rejected.
        Assert.assertEquals("Missing parameter.", error(store, "setString", "k1"));
    }

    @Test
    public void browseAnalyticsAndNativeClasses() throws Exception
    {
        ScriptValue browse = g("CMBrowseUrl");
        call(browse, "browse", "example.com/a");
        call(browse, "browse", "https://example.com/b");
        Assert.assertEquals("[http://example.com/a, https://example.com/b]", PageDriver.platformRequests.toString());
        Assert.assertEquals("Error in method CMBrowse.browse. Missing parameter.", error(browse, "browse"));
        Assert.assertEquals(2, call(g("CMAnalytics"), "onEvent", "start", "x").getType());

        ScriptValue image = g("Image").construct(args(16, 16));
        image.property("src").set(v("http://example.com/a.png"));
        Assert.assertEquals("http://example.com/a.png", image.getProperty("src").asString());
        // Image is constructed with two arguments; one is rejected.
        Assert.assertEquals("Invalid arguments.", error(g("Image"), null, 16));
        // Option takes text, value and selected in that order; four arguments are rejected.
        ScriptValue option = g("Option").construct(args("Text", "val", true));
        Assert.assertEquals("Text/val/true", option.getProperty("text") + "/" + option.getProperty("value") + "/" + option.getProperty("selected"));
        Assert.assertEquals("Invalid arguments.", error(g("Option"), null, 1, 2, 3, 4));
        ScriptValue item = g("MenuItem").construct(args());
        item.property("label").set(v("Label"));
        item.property("disabled").set(v(true));
        // keycode was never set on the bare MenuItem, so it reads undefined, while the label and
        // disabled values that were set read back.
        Assert.assertEquals("Label/true/undefined", item.getProperty("label") + "/" + item.getProperty("disabled") + "/" + item.getProperty("keycode"));
    }

    @Test
    public void navigatorScreenDocument() throws Exception
    {
        ScriptValue nav = g("navigator");
        Assert.assertEquals("Zephyr Web Client", nav.getProperty("appName").asString());
        Assert.assertTrue(nav.getProperty("cookieEnabled").booleanValue());
        Assert.assertFalse(call(nav, "javaEnabled").booleanValue());
        Assert.assertEquals(0, nav.getProperty("plugins").getProperty("length").toInt());
        ScriptValue screen = g("screen");
        // The screen object mirrors KeyCanvas's static size; availHeight must be strictly smaller
        // than the full height.
        Assert.assertEquals(KeyCanvas.screenWidth, screen.getProperty("width").toInt());
        Assert.assertEquals(KeyCanvas.screenHeight, screen.getProperty("height").toInt());
        Assert.assertTrue(screen.getProperty("availHeight").toInt() < KeyCanvas.screenHeight);

        ScriptValue doc = g("document");
        // getElementById finds the settings page's twitid field; an unknown id gives null, not an
        // error.
        Assert.assertEquals("twitid", call(doc, "getElementById", "twitid").getProperty("id").asString());
        Assert.assertTrue(call(doc, "getElementById", "nosuch").isNull());
        Assert.assertTrue(call(doc, "getElementsByTagName", "div").getProperty("length").toInt() > 5);
        // The name is set through the page's own element, so getElementsByName finds the field by
        // a name it did not have before.
        PageDriver.element("twitid").property("name").set(v("uname"));
        Assert.assertEquals("twitid", call(doc, "getElementsByName", "uname").item(0).getProperty("id").asString());
        Assert.assertEquals("Invalid arguments.", error(doc, "getElementsByName"));
        // Each listed tag comes back from createElement with its tagName in upper case.
        String[] tags = { "a", "b", "big", "blockquote", "br", "code", "del", "div", "em", "h1", "h2", "h3", "h4",
            "h5", "h6", "hr", "i", "img", "input", "ins", "kbd", "li", "ol", "option", "p", "samp", "select",
            "small", "span", "strong", "sub", "sup", "table", "td", "textarea", "th", "tr", "ul", "var" };
        for (int i = 0; i < tags.length; i++)
            Assert.assertEquals(tags[i].toUpperCase(), call(doc, "createElement", tags[i]).getProperty("tagName").asString());
        // button is the exception: it is created as an INPUT.
        Assert.assertEquals("INPUT", call(doc, "createElement", "button").getProperty("tagName").asString());
        // The page starts with no forms, images or links; after appending one img and one a to
        // body, images, links and anchors each read 1.
        Assert.assertEquals("0 0 0", doc.getProperty("forms").getProperty("length") + " " + doc.getProperty("images").getProperty("length") + " " + doc.getProperty("links").getProperty("length"));
        call(doc.getProperty("body"), "appendChild", call(doc, "createElement", "img"));
        call(doc.getProperty("body"), "appendChild", call(doc, "createElement", "a"));
        Assert.assertEquals("1 1 1", doc.getProperty("images").getProperty("length") + " " + doc.getProperty("links").getProperty("length") + " " + doc.getProperty("anchors").getProperty("length"));
        Assert.assertTrue(doc.getProperty("cookie").isNull());
        doc.property("title").set(v("Page"));
        Assert.assertEquals("Page", doc.getProperty("title").asString());
        // nodeType 9 is the DOM's document node type; url is index.html, domain empty,
        // lastModified null and referrer undefined.
        Assert.assertEquals("document/9/index.html//null/undefined", doc.getProperty("nodeName") + "/" + doc.getProperty("nodeType") + "/" + doc.getProperty("url") + "/"
            + doc.getProperty("domain") + "/" + doc.getProperty("lastModified") + "/" + doc.getProperty("referrer"));
    }

    @Test
    public void globalFunctionsMathDateNumber() throws Exception
    {
        // parseInt reads leading digits and stops at the first other character: "12px" gives 12,
        // "ff" in radix 16 gives 255, and "x" with no digit gives NaN.
        Assert.assertEquals("12 255 NaN -7", callGlobal("parseInt", "12px") + " " + callGlobal("parseInt", "ff", 16) + " " + callGlobal("parseInt", "x") + " " + callGlobal("parseInt", "-7"));
        // parseFloat accepts an exponent: "1.5e2" gives 150, and "3.25abc" stops at the "a".
        Assert.assertEquals("150 NaN 3.25", callGlobal("parseFloat", "1.5e2") + " " + callGlobal("parseFloat", "x") + " " + callGlobal("parseFloat", "3.25abc"));
        // isNaN with no argument is true, since undefined converts to NaN.
        Assert.assertEquals("true false true", callGlobal("isNaN", "abc") + " " + callGlobal("isNaN", "12") + " " + callGlobal("isNaN"));
        Assert.assertTrue(rt.compare(callGlobal("isNaN", "abc"), v(true), 45).booleanValue()); // === true
        // -1.0 / 0 is Java's negative infinity passed in as a number; only 1e308, still finite,
        // gives true.
        Assert.assertEquals("false false false true", callGlobal("isFinite", g("Infinity")) + " " + callGlobal("isFinite", -1.0 / 0) + " " + callGlobal("isFinite", g("NaN")) + " " + callGlobal("isFinite", 1e308));
        // encodeURI keeps ?, = and & but escapes the space, and é becomes its two UTF-8 bytes C3
        // and A9.
        Assert.assertEquals("http://x/a%20b?c=d&e=%C3%A9", callGlobal("encodeURI", "http://x/a b?c=d&e=\u00e9").asString());
        // encodeURIComponent escapes & and / as well.
        Assert.assertEquals("a%20b%26c%2Fd", callGlobal("encodeURIComponent", "a b&c/d").asString());
        Assert.assertEquals("a b&c \u00e9", callGlobal("decodeURIComponent", "a%20b%26c%20%C3%A9").asString());
        Assert.assertEquals("a b", callGlobal("decodeURI", "a%20b").asString());

        ScriptValue math = g("Math");
        // Whole results print without a decimal point, and round(2.5) gives 3.
        Assert.assertEquals("3 1 2 3 3 4 3", call(math, "max", 1, 3) + " " + call(math, "min", 1, 3) + " " + call(math, "floor", 2.7) + " "
            + call(math, "ceil", 2.2) + " " + call(math, "round", 2.5) + " " + call(math, "abs", -4) + " " + call(math, "sqrt", 9));
        // With doubles, max, min and abs keep the fraction.
        Assert.assertEquals("2.7 2.2 2.5", call(math, "max", 2.7, 2.2) + " " + call(math, "min", 2.7, 2.2) + " " + call(math, "abs", -2.5));
        double r = call(math, "random").doubleValue();
        Assert.assertTrue(r >= 0 && r < 1);
        // rand with a bound of 0 or below gives NaN.
        Assert.assertEquals("true true", call(math, "rand", 0).isNaN() + " " + call(math, "rand", -3).isNaN());

        ScriptValue date = g("Date");
        // Date(0) is the epoch, so getTime is 0.
        Assert.assertEquals(0, call(date.construct(args(0)), "getTime").toInt());
        // Months count from 0, so (2009, 2, 3) is 3 March 2009, a Tuesday, and getDay gives 2
        // under the UTC default set by PageDriver.start.
        ScriptValue d = date.construct(args(2009, 2, 3, 9, 5, 7));
        Assert.assertEquals("2009 2 3 2 9", call(d, "getFullYear") + " " + call(d, "getMonth") + " " + call(d, "getDate") + " " + call(d, "getDay") + " " + call(d, "getHours"));
        // 3 March 2009 is 14306 days after the epoch (14245 to 1 January, then 31 + 28 + 2), and
        // 14306 × 86,400,000 ms = 1236038400000.
        Assert.assertEquals(1236038400000.0, call(date, "UTC", 2009, 2, 3).doubleValue(), 0);
        // month and day set together from 31 January: no roll-over into March in between
        d = date.construct(args(2009, 0, 31));
        call(d, "setMonth", 1, 15);
        Assert.assertEquals("1 15", call(d, "getMonth") + " " + call(d, "getDate"));
        d = date.construct(args(2009, 0, 31));
        // The same holds for setFullYear with year, month and day: 31 January becomes 30 April
        // 2010.
        call(d, "setFullYear", 2010, 3, 30);
        Assert.assertEquals("2010 3 30", call(d, "getFullYear") + " " + call(d, "getMonth") + " " + call(d, "getDate"));
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Europe/Berlin"));
        try
        {
            // UTC minus local time: -60 in winter, -120 in summer time
            Assert.assertEquals("-60 -120", call(date.construct(args(2009, 0, 15)), "getTimezoneOffset") + " " + call(date.construct(args(2009, 6, 15)), "getTimezoneOffset"));
        }
        finally
        {
            // Restored in finally, so the UTC default holds for the later date checks even when
            // the assertion fails.
            java.util.TimeZone.setDefault(zone);
        }
        // 09:05:07 adds 32,707 s to that midnight: 1236038400000 + 32707000 = 1236071107000.
        Assert.assertEquals(1236071107000.0, call(date, "parse", "Tue Mar 03 09:05:07 +0000 2009").doubleValue(), 0);
        Assert.assertTrue(call(date, "parse", "garbage").isNaN());
        // now must lie within 5 s of the JVM clock.
        Assert.assertTrue(Math.abs(call(date, "now").doubleValue() - System.currentTimeMillis()) < 5000);

        // Called as a function, Number converts "12" to 12 and "x" to NaN; constructed with 5, its
        // toString gives "5".
        Assert.assertEquals("12 NaN 5", g("Number").call(args("12")) + " " + g("Number").call(args("x")) + " " + call(g("Number").construct(args(5)), "toString"));
    }

    // appendChild, insertBefore, replaceChild and cloneNode as scripts call them

    /** The tag names of el's children, joined by spaces. */
    static String tags(ScriptValue el)
    {
        // The names are joined in childNodes order; an element with no children gives the empty
        // string.
        String s = "";
        ScriptValue kids = el.getProperty("childNodes");
        for (int i = 0; i < kids.getProperty("length").toInt(); i++)
            s += (i > 0 ? " " : "") + kids.item(i).getProperty("tagName").asString();
        return s;
    }

    @Test
    public void domMovesAndClones() throws Exception
    {
        ScriptValue doc = g("document");
        ScriptValue a = call(doc, "createElement", "div");
        ScriptValue b = call(doc, "createElement", "div");
        // Appending an element to itself is rejected, and a is left without children.
        Assert.assertEquals("Invalid arguments.", error(a, "appendChild", a));
        Assert.assertEquals("", tags(a));

        // a moved element keeps its children
        ScriptValue span = call(doc, "createElement", "span");
        call(span, "appendChild", call(doc, "createElement", "em"));
        call(a, "appendChild", span);
        // Appending span to b takes it out of a, so a ends empty and span keeps its em.
        call(b, "appendChild", span);
        Assert.assertEquals("/SPAN", tags(a) + "/" + tags(b));
        Assert.assertEquals("EM", tags(span));

        // an earlier child inserted before a later one lands just before it, or takes its place
        ScriptValue i = call(doc, "createElement", "i");
        ScriptValue em = call(doc, "createElement", "em");
        call(a, "appendChild", i);
        call(a, "appendChild", call(doc, "createElement", "b"));
        call(a, "appendChild", em);
        // a holds I B EM; moving i before em gives B I EM.
        call(a, "insertBefore", i, em);
        Assert.assertEquals("B I EM", tags(a));
        // replaceChild takes i from its slot and puts it in em's place, dropping em: B I.
        call(a, "replaceChild", i, em);
        Assert.assertEquals("B I", tags(a));

        // A shallow clone of a tr keeps its tagName TR.
        Assert.assertEquals("TR", call(call(doc, "createElement", "tr"), "cloneNode", false).getProperty("tagName").asString());
    }
}
