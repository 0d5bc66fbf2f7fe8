package unnamed;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

/** Direct messages (list, More, select, Reply) and sending one, as alice. */
public class MessagesTest extends PageDriver
{
    /** A count of 2, so that alice's three messages need "More...". */
    @BeforeClass
    public static void login() throws Exception
    {
        PageDriver.login("2");
    }

    /** The direct messages the stand-in holds for bob, as its API lists them. */
    static String bobsMessages() throws Exception
    {
        return api("/direct_messages.json?count=50", "bob:builder42", null);
    }

    @Test
    public void listMoreSelectAndReply() throws Exception
    {
        menu("Direct Messages");
        Assert.assertEquals("bob @ 3/3 at 9:05 AM|Ladder is in the van.", row("DM0", "bob @ 3/3 at 9:05 AM"));
        Assert.assertTrue(row("DM1", "").startsWith("carol @ 3/2 at 9:30 PM|"));
        Assert.assertEquals("block", PageDriver.style("moredmdiv", "display"));

        // More...: the older page, from the last message shown (max_id is inclusive).
        press("morebutton");
        Assert.assertEquals("bob @ 3/2 at 7:45 AM|Are you still up for Saturday?", row("DM1", "bob @ 3/2 at 7:45 AM"));
        Assert.assertTrue(row("DM0", "").startsWith("carol @ 3/2 at 9:30 PM|"));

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
        Assert.assertEquals("Message successfully sent", message("updatebutton", "Message successfully sent"));
        Assert.assertTrue(bobsMessages().indexOf("\"Tea at 3 & cake + caf\u00e9?\"") >= 0);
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
            Assert.assertEquals(cases[i][2], message("updatebutton", cases[i][2]));
        }
        Assert.assertTrue(bobsMessages().indexOf("hello") < 0);
    }
}
