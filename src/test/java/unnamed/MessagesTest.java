package unnamed;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 9 and 10: direct messages (list, More, select, Reply) and sending one, as alice. */
public class MessagesTest
{
    @BeforeClass
    public static void boot() throws Exception
    {
        PageDriver.start(null);
        // A count of 2 so that alice's three messages need "More...".
        login("alice", "wonderland", "2");
    }

    @AfterClass
    public static void end()
    {
        PageDriver.stop();
    }

    /** Fills the settings form by its text boxes and chooses Verify and Save Settings. */
    static void login(String user, String password, String count) throws Exception
    {
        field("twitid", user);
        field("twitpwd", password);
        field("numtwits", count);
        PageDriver.key(-2);
        PageDriver.key(-5);
        for (int i = 0; i < 100 && PageDriver.element("0").isNull(); i++)
            PageDriver.settle();
    }

    /** Opens the page's menu and chooses the button labelled label. */
    static void menu(String label) throws Exception
    {
        PageDriver.key(-6);
        for (int i = 0; i < 12 && !label.equals(((Element) PageDriver.focused()).getText()); i++)
            PageDriver.key(-2);
        PageDriver.key(-5);
    }

    /** Moves the focus by the arrow keys to the element id. */
    static void to(String id) throws Exception
    {
        for (int i = 0; i < 10 && !id.equals(PageDriver.focused().getId()); i++)
            PageDriver.key(-2);
        for (int i = 0; i < 10 && !id.equals(PageDriver.focused().getId()); i++)
            PageDriver.key(-1);
        Assert.assertEquals(id, PageDriver.focused().getId());
    }

    /** Answers the text box of the field id with text. */
    static void field(String id, String text) throws Exception
    {
        to(id);
        PageDriver.key(-5);
        PageDriver.type(text);
    }

    static void press(String id) throws Exception
    {
        to(id);
        PageDriver.key(-5);
    }

    /** The "user @ date" line of the row whose text anchor is id. */
    static String user(String id)
    {
        ScriptValue a = PageDriver.element(id);
        return a.isNull() ? null : a.getProperty("parentNode").getProperty("firstChild").getProperty("textContent").asString();
    }

    /** Waits until the row id reads "user @ date" (or 10 s pass). */
    static void until(String id, String line) throws Exception
    {
        for (int i = 0; i < 40 && !line.equals(user(id)); i++)
            PageDriver.settle();
        Assert.assertEquals(line, user(id));
    }

    /** The direct messages the stand-in holds for user, as its API lists them. */
    static String messagesOf(String user, String password) throws Exception
    {
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:"
            + PageDriver.servers[0].getAddress().getPort() + "/direct_messages.json?count=50").openConnection();
        c.setRequestProperty("Authorization", "Basic "
            + java.util.Base64.getEncoder().encodeToString((user + ":" + password).getBytes("ISO-8859-1")));
        InputStream in = c.getInputStream();
        String body = new String(in.readAllBytes(), "UTF-8");
        in.close();
        return body;
    }

    @Test
    public void listMoreSelectAndReply() throws Exception
    {
        menu("Direct Messages");
        until("DM0", "bob @ 3/3 at 9:05 AM");
        Assert.assertEquals("Ladder is in the van.", PageDriver.property("DM0", "textContent"));
        Assert.assertEquals("carol @ 3/2 at 9:30 PM", user("DM1"));
        Assert.assertEquals("block", PageDriver.style("moredmdiv", "display"));

        // More...: the older page, from the last message shown (max_id is inclusive).
        press("morebutton");
        until("DM1", "bob @ 3/2 at 7:45 AM");
        Assert.assertEquals("Are you still up for Saturday?", PageDriver.property("DM1", "textContent"));
        Assert.assertEquals("carol @ 3/2 at 9:30 PM", user("DM0"));

        // The selected message's menu: Reply and its link by the whole URL; closing it returns
        // the focus to the message.
        to("DM0");
        PageDriver.key(-6);
        Assert.assertEquals("Reply", PageDriver.property("firstmenu", "value"));
        Assert.assertEquals("http://photos.example.com/carol/prints",
            PageDriver.property("TURL_http://photos.example.com/carol/prints", "value"));
        PageDriver.key(-6);
        Assert.assertEquals("DM0", PageDriver.focused().getId());

        PageDriver.key(-2);
        PageDriver.key(-6);
        Assert.assertTrue(PageDriver.element("TURL_http://photos.example.com/carol/prints").isNull());
        PageDriver.key(-5);
        Assert.assertEquals("senddmdiv", PageDriver.global("lastpageid"));
        Assert.assertEquals("bob", PageDriver.property("dmuserid", "value"));
        Assert.assertEquals("block", PageDriver.style("originaldm", "display"));
        Assert.assertEquals("Are you still up for Saturday?", PageDriver.property("originaldmtext", "textContent"));
    }

    @Test
    public void sendReachesTheRecipient() throws Exception
    {
        menu("Send Message");
        Assert.assertEquals("none", PageDriver.style("originaldm", "display"));
        field("dmuserid", "bob");
        field("send", "Tea at 3 & cake + caf\u00e9?");
        press("updatebutton");
        Assert.assertEquals("Message successfully sent",
            PageDriver.waitFor("messageBox", "textContent", "Message successfully sent"));
        PageDriver.key(-5);
        Assert.assertTrue(messagesOf("bob", "builder42").indexOf("\"Tea at 3 & cake + caf\u00e9?\"") >= 0);
    }

    @Test
    public void sendMistakes() throws Exception
    {
        menu("Send Message");
        String[][] cases = {
            { "bob", "", "You have not entered anything." },
            { "", "hello", "You have not entered a user id to send to." },
            { "bob", "x", "Your tweet is too long!" },
            { "nobody", "hello", "Twitter could not find the specified user account." } };
        cases[2][1] = new String(new char[141]).replace('\0', 'x');
        for (int i = 0; i < cases.length; i++)
        {
            field("dmuserid", cases[i][0]);
            field("send", cases[i][1]);
            press("updatebutton");
            Assert.assertEquals(cases[i][2], PageDriver.waitFor("messageBox", "textContent", cases[i][2]));
            PageDriver.key(-5);
        }
        Assert.assertTrue(messagesOf("bob", "builder42").indexOf("hello") < 0);
    }
}
