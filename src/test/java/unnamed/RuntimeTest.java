/*
 * Boots the page once for the class, keeps its runtime in a static field and then checks the
 * runtime's conversions, comparisons, scopes, arrays, errors, escaping, regular-expression exec
 * loops and JSON. It does this by calling runtime methods directly and the page's globals through
 * property calls. Small helpers turn plain Java values into script values, build argument vectors
 * and cut results down to short strings, so that each assertion compares one joined line. Every
 * helper reads the shared runtime field, so boot must run before any of them, and the page is
 * stopped after the last test.
 */
package unnamed;

import java.util.Vector;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

/** The runtime's rules as the page's compiled functions use them, on the booted page's runtime. */
public class RuntimeTest
{
    /**
     * Read by every helper and test; it is null until boot has run.
     */
    static Interpreter rt;

    @BeforeClass
    public static void boot() throws Exception
    {
        PageDriver.start(null);
        // The cast assumes the driver's runtime is an Interpreter; if it is not, boot fails and so
        // does every test in the class.
        rt = (Interpreter) PageDriver.runtime();
    }

    @AfterClass
    public static void end()
    {
        // Stops the page that boot started, once, after all tests of the class.
        PageDriver.stop();
    }

    /**
     * Script values pass through unchanged, strings and booleans are wrapped, and Java null
     * becomes the runtime's null. Anything else must be a Number and is widened to double, so the
     * int 1 and the double 1.0 give the same value; a value of any other type throws
     * ClassCastException.
     */
    static ScriptValue v(Object o)
    {
        if (o instanceof ScriptValue) return (ScriptValue) o;
        if (o instanceof String) return new ScriptValue(rt, (String) o);
        if (o instanceof Boolean) return new ScriptValue(rt, ((Boolean) o).booleanValue());
        if (o == null) return rt.nullValue;
        return new ScriptValue(rt, ((Number) o).doubleValue());
    }
    /**
     * Converts each argument through v, in order, into the raw Vector that the runtime's call
     * methods take; with no arguments the vector is empty.
     */
    static Vector args(Object... a) { Vector v = new Vector(); for (int i = 0; i < a.length; i++) v.addElement(v(a[i])); return v; }
    static ScriptValue g(String name) { return rt.getGlobal(name); }
    /**
     * Reads method m as a property of obj and calls the result; the assertions expect the answer
     * for obj itself, e.g. indexOf on "Hello, World" giving 4.
     */
    static ScriptValue call(ScriptValue obj, String m, Object... a) { return obj.getProperty(m).call(args(a)); }
    /**
     * Compares a and b with operator code op and keeps the first letter of the boolean's text, "t"
     * or "f", so a row of checks reads as one string such as "tttftff".
     */
    static String cmp(Object a, Object b, int op)
    {
        return rt.compare(v(a), v(b), op).asString().substring(0, 1);
    }

    /** The message of the script error run throws, and whether it is instanceof kind. */
    static String thrown(Runnable run, String kind)
    {
        // A normal return yields "no error". A ScriptError yields its message, with " (not kind)"
        // added only when the thrown value fails instanceof against the global named kind. Any
        // other exception propagates and fails the test.
        try
        {
            run.run();
            return "no error";
        }
        catch (ScriptError e)
        {
            // For example, throwing the plain string "boom" and checking it against Error gives
            // "boom (not Error)", because a string is not an Error instance.
            return e.getMessage() + (rt.instanceOf(e.error, g(kind)).booleanValue() ? "" : " (not " + kind + ")");
        }
    }

    @Test
    public void valuesConversionsOperators()
    {
        // errorResult serves as undefined here: it prints as "undefined", and under code 12 it
        // compares equal to null.
        ScriptValue u = rt.errorResult, n = rt.nullValue, nan = g("NaN");
        // ==: "1"==1, null==undefined, 0=="", NaN!=NaN, true==1, null!=0, undefined!=0
        Assert.assertEquals("tttftff", cmp("1", 1, 12) + cmp(n, u, 12) + cmp(0, "", 12) + cmp(nan, nan, 12) + cmp(true, 1, 12) + cmp(n, 0, 12) + cmp(u, 0, 12));
        // Under code 45 the results differ from code 12: "1" and 1 are unequal, and so are null
        // and undefined, while 1 and 1.0 are still one number.
        Assert.assertEquals("fftt", cmp("1", 1, 45) + cmp(n, u, 45) + cmp(1, 1.0, 45) + cmp("a", "a", 45));
        // For "1" against 1, codes 13 and 46 give the opposite results of codes 12 and 45.
        Assert.assertEquals("ft", cmp("1", 1, 13) + cmp("1", 1, 46));
        // <, >: strings compare as text, a number on either side compares numerically, NaN never
        Assert.assertEquals("tfftfft", cmp("10", "9", 14) + cmp(10, 9, 14) + cmp("10", 9, 14) + cmp(2, 1, 16) + cmp(nan, 1, 14) + cmp(nan, 1, 16) + cmp(n, 1, 14));
        // add joins text when either side is a string ("1" with 2 gives "12", "a" with null gives
        // "anull"). Otherwise it adds numbers, with true counting as 1 and undefined giving NaN.
        Assert.assertEquals("12 3 2 anull NaN", rt.add(v("1"), v(2)) + " " + rt.add(v(1), v(2)) + " " + rt.add(v(true), v(1)) + " " + rt.add(v("a"), n) + " " + rt.add(v(1), u));
        // arithmetic turns both sides into numbers first: "6" and "2" give 12 under code 23, "5"
        // and 2 give 3 under code 22, "x" gives NaN, and null counts as 0.
        Assert.assertEquals("12 3 NaN 0", rt.arithmetic(v("6"), v("2"), 23) + " " + rt.arithmetic(v("5"), v(2), 22) + " " + rt.arithmetic(v("x"), v(2), 22) + " " + rt.arithmetic(n, v(2), 23));
        ScriptValue x = v("5");
        // increment changes x in place: the string "5" (type 16, like "a" below) becomes the
        // number 6 with type 4.
        rt.increment(x, 2);
        Assert.assertEquals("6/4", x + "/" + x.getType());
        // Whole numbers print without a trailing .0 and without an exponent, even for
        // 123456789012, and division by zero prints Infinity.
        Assert.assertEquals("1 1.5 123456789012 null undefined Infinity true", v(1.0) + " " + v(1.5) + " " + v(123456789012.0) + " " + n + " " + u + " " + v(1.0 / 0) + " " + v(true));
        // doubleValue trims spaces, reads "" as 0 and reads a 0x prefix as hexadecimal (0x1A is
        // 26), but gives NaN when text follows the digits, as in "12abc"; null gives 0 and
        // undefined gives NaN.
        Assert.assertEquals("12.0 0.0 26.0 NaN 0.0 NaN 1.0", v("  12 ").doubleValue() + " " + v("").doubleValue() + " " + v("0x1A").doubleValue() + " " + v("12abc").doubleValue() + " " + n.doubleValue() + " " + u.doubleValue() + " " + v(true).doubleValue());
        // Only the empty string, 0, NaN, null and undefined are false here; the string "0" and an
        // object such as Math are true.
        Assert.assertEquals("false true false false false false true", v("").booleanValue() + " " + v("0").booleanValue() + " " + v(0).booleanValue() + " " + nan.booleanValue() + " " + n.booleanValue() + " " + u.booleanValue() + " " + g("Math").booleanValue());
        // Type codes as the runtime reports them: 16 for a string, 64 for the Math object, and 32
        // for both the built-in parseInt and the page's getJSONError.
        Assert.assertEquals("16 64 32 32", v("a").getType() + " " + g("Math").getType() + " " + g("parseInt").getType() + " " + g("getJSONError").getType());
        ScriptValue s = v("Hello, World");
        // substring(5, 0) swaps its bounds and gives "Hello", and substr(-5, 3) counts its start
        // from the end (12 - 5 = 7), giving "Wor". replace changes only the first "o", the one at
        // index 4, and indexOf from 5 finds the next "o" at 8.
        Assert.assertEquals("12 4 8 8 World Hello Wor e HELLO, WORLD 2 Hell0, World", s.getProperty("length") + " " + call(s, "indexOf", "o") + " " + call(s, "indexOf", "o", 5) + " " + call(s, "lastIndexOf", "o") + " "
            + call(s, "substring", 7) + " " + call(s, "substring", 5, 0) + " " + call(s, "substr", -5, 3) + " " + call(s, "charAt", 1) + " " + call(s, "toUpperCase") + " " + call(s, "split", ", ").getProperty("length") + " " + call(s, "replace", "o", "0"));
    }

    @Test
    public void scopesAndClosures()
    {
        ScriptScope top = rt.getScopeChain();
        ScriptScope f = new ScriptScope(rt, top);
        // Two names are bound to one argument, so b stays undefined and reads with type 2.
        f.bindArguments(new String[] { "a", "b" }, args(1));
        Assert.assertEquals("1/2", f.get("a") + "/" + f.get("b").getType());
        f.declareValue("c", f.get("a")); // var c = a copies: a++ leaves c
        rt.increment(f.get("a"), 2);
        // a reads 2 because increment changed the value that get returned, while c still holds 1.
        Assert.assertEquals("1/2", f.get("c") + "/" + f.get("a"));
        f.assignValue("undeclaredName", 7L); // assigning an undeclared name makes a global
        Assert.assertEquals("7", g("undeclaredName").asString());
        ScriptScope inner = new ScriptScope(rt, f);
        // inner has no a of its own, so assignValue looks outward and sets the a of f.
        inner.assignValue("a", 10L);
        Assert.assertEquals("10", f.get("a").asString());
        // declareValue, by contrast, creates a in inner, which then hides f's a without changing
        // it.
        inner.declareValue("a", 20L);
        Assert.assertEquals("20/10", inner.get("a") + "/" + f.get("a"));

        // an "@af" handler sees the scope that made it, as it is when the handler runs
        final Vector calls = new Vector();
        ScriptScope made = new ScriptScope(rt, top);
        made.declareValue("closeMessage", recorder(calls, "first"));
        // The handler is built from the name "@af949", its number and the scope made. Each call
        // looks up closeMessage in made at that moment, so the rebinding between the two calls is
        // seen.
        ScriptValue handler = new ScriptValue(rt, new ActionScript(rt, "@af949", 949, made));
        handler.call(args("event"));
        made.assignValue("closeMessage", recorder(calls, "second"));
        handler.call(args("event"));
        Assert.assertEquals("[first, second]", calls.toString());
    }

    /**
     * Returns a callable value that, on each call, only appends name to calls and returns
     * errorResult, which is undefined to the script.
     */
    static ScriptValue recorder(final Vector calls, final String name)
    {
        return new ScriptValue(rt, new ConstructorBinding(rt, null, null)
        {
            public ScriptValue invokeWith(ScriptScope scope, CallContext obj, Vector a)
            {
                calls.addElement(name);
                return runtime.errorResult;
            }
        });
    }

    @Test
    public void arraysObjectsInstanceof()
    {
        ScriptValue a = g("Array").construct(args());
        call(a, "push", 1);
        call(a, "push", "b");
        // Setting index 4 after two pushes leaves holes at 2 and 3, so length becomes 5 and the
        // holes print as empty slots between commas.
        a.property(v(4)).set(v(true));
        Assert.assertEquals("5 1,b,,,true 1-b---true", a.getProperty("length") + " " + a + " " + call(a, "join", "-"));
        // pop returns the last element and shortens length to 4; a hole reads as undefined.
        Assert.assertEquals("true 4 undefined", call(a, "pop") + " " + a.getProperty("length") + " " + a.item(2));
        // A single numeric argument sets the length (3 holes), while two or more arguments become
        // the elements.
        Assert.assertEquals("3 1,2", g("Array").construct(args(3)).getProperty("length") + " " + g("Array").construct(args(1, 2)));
        ScriptValue o = g("Object").construct(args());
        o.property("x").set(v(5));
        o.property(v("y")).set(v("z"));
        // A missing property reads with type 2, as undefined, and a plain object prints as [object
        // Object].
        Assert.assertEquals("5 z 2 [object Object]", o.getProperty("x") + " " + o.getElement(v("y")) + " " + o.getProperty("nope").getType() + " " + o);
        // A RangeError is an Error, but a plain Error is no RangeError. The store's names value is
        // not reported as an Array, and a string primitive is not a String instance.
        Assert.assertEquals("tfttftf", cmpInstance(a, "Array") + cmpInstance(o, "Array") + cmpInstance(g("Date").construct(args()), "Date") + cmpInstance(g("RangeError").construct(args("x")), "Error")
            + cmpInstance(g("Error").construct(args("x")), "RangeError") + cmpInstance(g("CMLocalStore").getProperty("names"), "Array") + cmpInstance(v("s"), "String"));
    }

    static String cmpInstance(ScriptValue x, String ctor)
    {
        // Keeps "t" or "f", the first letter of the instanceof result, as cmp does.
        return rt.instanceOf(x, g(ctor)).asString().substring(0, 1);
    }

    @Test
    public void errorsThrownAndCaught()
    {
        Assert.assertEquals("boom (not Error)", thrown(new Runnable() { public void run() { rt.throwValue(v("boom")); } }, "Error"));
        // callWithArgument with a constructor's name throws a new instance of it that carries the
        // argument as its message.
        Assert.assertEquals("bad", thrown(new Runnable() { public void run() { rt.callWithArgument("RangeError", "bad"); } }, "RangeError"));
        try
        {
            rt.callWithArgument("URIError", "bad uri");
        }
        catch (ScriptError e)
        {
            // The thrown object takes its name from its constructor and its message from the
            // argument.
            Assert.assertEquals("URIError/bad uri", e.error.getProperty("name") + "/" + e.error.getProperty("message"));
        }
        // Reading a property of null and calling a number both raise TypeError with these
        // messages.
        Assert.assertEquals("null has no properties", thrown(new Runnable() { public void run() { rt.nullValue.getProperty("x"); } }, "TypeError"));
        Assert.assertEquals("Function expected", thrown(new Runnable() { public void run() { v(5).call(args()); } }, "TypeError"));
    }

    @Test
    public void escapeAndRegExpExecLoop()
    {
        // The text mixes characters that escape keeps, a space and punctuation, a Latin-1 letter
        // and a character above 0xFF, so each output form is checked.
        String text = "@*_+-./ \u00e9\u4e2d~!";
        // @*_+-./ are kept; other characters below 0x100 become %XX with upper-case hex, and those
        // above it become %uXXXX.
        Assert.assertEquals("@*_+-./%20%E9%u4E2D%7E%21", callGlobal("escape", text).asString());
        Assert.assertEquals(text, callGlobal("unescape", callGlobal("escape", text)).asString());
        // A valid %u sequence is decoded, while the malformed %zz is left as written.
        Assert.assertEquals("\u4e2d%zz", callGlobal("unescape", "%u4E2D%zz").asString());
        // Called with no argument, each of these returns undefined rather than throwing.
        Assert.assertEquals("undefined undefined undefined", callGlobal("escape") + " " + callGlobal("encodeURIComponent") + " " + callGlobal("decodeURI"));

        // the page's urlRegex (global) in an exec loop, as parseUrls runs it
        ScriptValue re = g("urlRegex");
        String tweet = "see http://a.com/x and https://b.org now";
        StringBuffer found = new StringBuffer();
        ScriptValue m;
        // The loop stops at five runs even if exec never returns null.
        for (int i = 0; i < 5 && !(m = call(re, "exec", tweet)).isNull(); i++)
            found.append(m.item(0) + "@" + m.getProperty("index") + "," + re.getProperty("lastIndex") + " ");
        // After each match, lastIndex is the match's end: 4 plus the 14 characters of the first
        // link gives 18, and 23 plus 13 gives 36.
        Assert.assertEquals("http://a.com/x@4,18 https://b.org@23,36 ", found.toString());
        // The exec that found nothing and ended the loop reset lastIndex to 0, so the next exec on
        // the same text starts over.
        Assert.assertEquals(0, re.getProperty("lastIndex").toInt());
        Assert.assertEquals("http://a.com/x", call(re, "exec", tweet).item(0).asString()); // starts again
        call(re, "exec", "no links");
        ScriptValue groups = call(g("RegExp").construct(args("(\\w+)@(\\w+)")), "exec", "mail bob@host now");
        // The match array prints the whole match followed by the groups, and the match starts at
        // index 5 of "mail bob@host now".
        Assert.assertEquals("bob@host,bob,host 5", groups + " " + groups.getProperty("index"));
        // The "i" flag lets "B" match "abc"; without it the match is case-sensitive.
        Assert.assertEquals("true false", call(g("RegExp").construct(args("B", "i")), "test", "abc") + " " + call(g("RegExp").construct(args("B")), "test", "abc"));
    }

    @Test
    public void jsonThroughCMJSONAndGetJSONError()
    {
        ScriptValue json = g("CMJSON");
        String text = "{\"a\":[5],\"b\":{\"c\":true,\"d\":null},\"e\":\"x\",\"f\":1.5,\"g\":[]}";
        ScriptValue o = call(json, "fromString", text);
        Assert.assertEquals("1 5 8 true 1.5 true", o.getProperty("a").getProperty("length") + " " + o.getProperty("a").item(0) + " " + o.getProperty("b").getProperty("c").getType() + " "
            + o.getProperty("b").getProperty("d").isNull() + " " + o.getProperty("f") + " " + rt.instanceOf(o.getProperty("a"), g("Array")));
        Assert.assertEquals(text, call(json, "toString", o).asString());
        ScriptValue a = g("Array").construct(args());
        call(a, "push", 1);
        call(a, "push", "q\"uote");
        call(a, "push", g("NaN"));
        call(a, "push", rt.nullValue);
        Assert.assertEquals("[1,\"q\\\"uote\",\"NaN\",null]", call(json, "toString", a).asString());
        Assert.assertEquals("q\"uote", call(json, "fromString", call(json, "toString", a)).item(1).asString());
        Assert.assertEquals("Expected a ':' after a key at 4 [character 5 line 1]", thrown(new Runnable() { public void run() { call(g("CMJSON"), "fromString", "{bad"); } }, "Error"));
        Assert.assertEquals("true true ", call(json, "fromString", "hello").isNull() + " " + call(json, "toString", "s").isNull() + " " + call(json, "toString"));

        // the page's getJSONError: the error member, or null
        Assert.assertEquals("Could not authenticate you.", callGlobal("getJSONError", "{\"error\":\"Could not authenticate you.\"}").asString());
        Assert.assertTrue(callGlobal("getJSONError", "{\"id\":1}").isNull());
        Assert.assertTrue(callGlobal("getJSONError", "").isNull());
        Assert.assertTrue(g("getJSONError").call(args(rt.nullValue)).isNull());
    }

    static ScriptValue callGlobal(String f, Object... a)
    {
        return g(f).call(args(a));
    }
}
