package unnamed;

import org.json.JSONArray;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

/** Tweets with the native command menu: send, its mistakes, reply, retweet, Open Link. */
public class TweetTest extends PageDriver
{
    @BeforeClass
    public static void boot() throws Exception
    {
        PageDriver.start(new String[] { "CM-Native-Menu: true" });
        PageDriver.login("10");
    }

    /** The newest status text of alice's timeline, asked of the stand-in. */
    static String newest() throws Exception
    {
        return new JSONArray(api("/statuses/friends_timeline.json?count=1", "alice:wonderland", null)).getJSONObject(0).getString("text");
    }

    /** Types text into #update (the native text box), chooses Update, returns the message (once it holds part). */
    static String update(String text, String part) throws Exception
    {
        PageDriver.key(-5);
        PageDriver.type(text);
        return message("updatebutton", part);
    }

    /** Moves the focus to the row with this anchor id on the timeline. */
    static void select(String id) throws Exception
    {
        PageDriver.command("View Tweets");
        for (int i = 0; i < 10 && !id.equals(PageDriver.focused().getId()); i++)
            PageDriver.key(id.compareTo(PageDriver.focused().getId()) < 0 ? -1 : -2);
        Assert.assertEquals(id, PageDriver.focused().getId());
    }

    @Test
    public void sendCountsAndPosts() throws Exception
    {
        PageDriver.command("Send Tweet");
        Assert.assertEquals("tweetdiv", PageDriver.global("lastpageid"));
        Assert.assertEquals("update", PageDriver.focused().getId());

        Assert.assertEquals("You have not entered anything.", update("", "You"));
        StringBuffer longText = new StringBuffer();
        for (int i = 0; i < 141; i++)
            longText.append('x');
        Assert.assertEquals("Your tweet is too long!", update(longText.toString(), "You"));
        Assert.assertEquals("Characters left: -1", PageDriver.property("charsleft", "textContent"));

        PageDriver.key(-1);
        PageDriver.key(-5);
        PageDriver.type("Hello from the phone & co");
        Assert.assertEquals("Characters left: 115", PageDriver.property("charsleft", "textContent"));
        Assert.assertEquals("Update successfully sent", message("updatebutton", "sent"));
        Assert.assertEquals("Hello from the phone & co", newest());
        Assert.assertEquals("", PageDriver.property("update", "value"));
    }

    /** Sets the value of #update as a script does; the repaint lays out its lines. */
    static void load(String text) throws Exception
    {
        PageDriver.element("update").property("value").set(new ScriptValue(PageDriver.runtime(), text));
        PageDriver.settle();
    }

    @Test
    public void boxCursorKeepsItsLineOnLoadedText() throws Exception
    {
        PageDriver.command("Send Tweet");
        WrappedTextLayout box = (WrappedTextLayout) ((Element) PageDriver.focused()).peer;
        load("abcdefgh");
        for (int i = 0; i < 6; i++)
            PageDriver.key(-4);
        // text loaded with a line break before the cursor: up keeps the column on the first line
        load("abc\ndefgh");
        PageDriver.key(-1);
        Assert.assertEquals(2, box.cursor);
        // down onto the empty line after a closing line break
        load("abc\n");
        PageDriver.key(-2);
        Assert.assertEquals(4, box.cursor);
        load("");
    }

    @Test
    public void replyAndRetweet() throws Exception
    {
        select("1"); // bob: "Roof done. ..."
        PageDriver.command("Reply");
        Assert.assertEquals("tweetdiv", PageDriver.global("lastpageid"));
        Assert.assertEquals("@bob ", PageDriver.property("update", "value"));
        Assert.assertEquals("block", PageDriver.style("originaltweet", "display"));
        Assert.assertEquals("Roof done. Nobody fell off. A good day.", PageDriver.property("originaltweettext", "textContent"));
        Assert.assertEquals("Characters left: 135", PageDriver.property("charsleft", "textContent"));
        Assert.assertEquals("Update successfully sent", update("@bob Well done", "sent"));
        Assert.assertEquals("@bob Well done", newest());

        select("2"); // alice: "Train delayed again. ..."
        PageDriver.command("Retweet");
        String rt = "RT @alice Train delayed again. Reading http://news.example.net/rail while I wait.";
        Assert.assertEquals(rt, PageDriver.property("update", "value"));
        Assert.assertEquals("block", PageDriver.style("originaltweet", "display"));
        Assert.assertEquals("Update successfully sent", message("updatebutton", "sent"));
        Assert.assertEquals(rt, newest());
    }

    @Test
    public void openLinkListsUrlsOrSaysNone() throws Exception
    {
        select("3"); // bob: two URLs
        PageDriver.command("Open Link");
        Assert.assertEquals("block", PageDriver.style("tweeturls", "display"));
        Assert.assertEquals("http://www.example.org/benchhttp://www.example.org/bench/parts", PageDriver.property("tweeturllist", "textContent"));
        Assert.assertEquals("TURL_http://www.example.org/bench", PageDriver.focused().getId());
        PageDriver.key(-2);
        PageDriver.key(-2);
        Assert.assertEquals("closelinkbtn", PageDriver.focused().getId());
        // up/down stay inside the list: back up to a link and down to Cancel again
        PageDriver.key(-2);
        Assert.assertEquals("closelinkbtn", PageDriver.focused().getId());
        PageDriver.key(-1);
        Assert.assertEquals("TURL_http://www.example.org/bench/parts", PageDriver.focused().getId());
        PageDriver.key(-2);
        Assert.assertEquals("closelinkbtn", PageDriver.focused().getId());
        PageDriver.key(-5); // Cancel
        Assert.assertEquals("none", PageDriver.style("tweeturls", "display"));
        Assert.assertEquals(0, PageDriver.platformRequests.size());

        PageDriver.command("Open Link");
        PageDriver.key(-2);
        PageDriver.key(-5);
        Assert.assertEquals("[http://www.example.org/bench/parts]", PageDriver.platformRequests.toString());
        Assert.assertEquals("none", PageDriver.style("tweeturls", "display"));

        select("0"); // bob: no links
        PageDriver.command("Open Link");
        Assert.assertEquals("Sorry, there are no links in this tweet", PageDriver.property("messageBox", "textContent"));
        PageDriver.key(-5);
    }
}
