/*
 * Boots the page with the default time zone set to UTC, then calls the page's global functions by
 * name through the runtime. The tests check the date and time text, link parsing, link opening and
 * the character counters. The helpers pass one wrapped argument, or none when given null, and read
 * the result back as text.
 */
package unnamed;

import java.util.TimeZone;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

/** The page's own rules that the timeline, sending and links rest on, called as the page's functions. */
public class ScriptRulesTest
{
    @BeforeClass
    public static void boot() throws Exception
    {
        // the page shows dates in the device's zone
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        PageDriver.start(null);
    }

    @AfterClass
    public static void end()
    {
        PageDriver.stop();
    }

    static ScriptValue call(String name, ScriptValue arg)
    {
        Vector args = new Vector();
        // With null the function is called with no arguments at all, as updatecount is.
        if (arg != null)
            args.addElement(arg);
        return PageDriver.runtime().callGlobal(name, args);
    }

    static String call(String name, String arg)
    {
        return call(name, new ScriptValue(PageDriver.runtime(), arg)).asString();
    }

    static String time(long millis)
    {
        Vector args = new Vector();
        // The Date is built from epoch milliseconds, so 7 * 60000 is 00:07 UTC, shown in
        // twelve-hour form as 12:07 AM.
        args.addElement(new ScriptValue(PageDriver.runtime(), (double) millis));
        return call("getCurrentTimeFormat", PageDriver.runtime().getGlobal("Date").construct(args)).asString();
    }

    @Test
    public void localDateAndTimeFormat()
    {
        Assert.assertEquals("3/3 at 9:05 AM", call("getLocalDate", "Tue Mar 03 09:05:07 +0000 2009"));
        Assert.assertEquals("12/31 at 11:59 PM", call("getLocalDate", "Thu Dec 31 23:59:59 +0000 2009"));
        Assert.assertEquals("2/29 at 10:00 AM", call("getLocalDate", "Fri Feb 29 10:00:00 +0000 2008"));
        Assert.assertEquals("12:07 AM", time(7 * 60000L));
        Assert.assertEquals("12:00 PM", time(12 * 3600000L));
        Assert.assertEquals("6:22 PM", time(18 * 3600000L + 22 * 60000L));
    }

    @Test
    public void parseUrlsFindsEachLinkEveryTime()
    {
        String text = "Plans at http://www.example.org/bench and the list at https://www.example.org/bench/parts";
        // The second run must find both links again even though the global urlRegex keeps
        // lastIndex between exec calls.
        for (int i = 0; i < 2; i++)
        {
            ScriptValue urls = call("parseUrls", new ScriptValue(PageDriver.runtime(), text));
            Assert.assertEquals("http://www.example.org/bench,https://www.example.org/bench/parts", urls.asString());
        }
        Assert.assertEquals(0, call("parseUrls", new ScriptValue(PageDriver.runtime(), "no links here")).getProperty("length").toInt());
    }

    @Test
    public void gotoUrlOpensTheLinkAsWritten() throws Exception
    {
        call("gotoUrl", "TURL_https://secure.example.com/a");
        call("gotoUrl", "TURL_www.example.org/bench");
        PageDriver.settle();
        Assert.assertEquals("[https://secure.example.com/a, http://www.example.org/bench]", PageDriver.platformRequests.toString());
    }

    @Test
    public void updatecountFollowsTheFieldOfThePage()
    {
        // Twenty characters in the update field leave 120 of 140.
        PageDriver.element("update").property("value").set(new ScriptValue(PageDriver.runtime(), "12345678901234567890"));
        call("updatecount", (ScriptValue) null);
        Assert.assertEquals("Characters left: 120", PageDriver.property("charsleft", "textContent"));

        // With lastpageid naming the direct-message page, updatecount counts the send field into
        // charsleftdm (1 character leaves 139) and leaves charsleft at 120.
        PageDriver.runtime().setGlobal("lastpageid", new ScriptValue(PageDriver.runtime(), "senddmdiv"));
        PageDriver.element("send").property("value").set(new ScriptValue(PageDriver.runtime(), "x"));
        call("updatecount", (ScriptValue) null);
        Assert.assertEquals("Characters left: 139", PageDriver.property("charsleftdm", "textContent"));
        Assert.assertEquals("Characters left: 120", PageDriver.property("charsleft", "textContent"));
    }
}
