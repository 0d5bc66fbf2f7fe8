package unnamed;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * The timeline and a tweet's links with the page's own menu, as alice (follows bob), 3 a page: rows, More..., the URL
 * buttons of a selected tweet, Refresh Tweets, Abort.
 */
public class TimelineTest extends PageDriver
{
    @BeforeClass
    public static void login() throws Exception
    {
        PageDriver.login("3");
    }

    @Test
    public void rowsMoreRefreshAndAbort() throws Exception
    {
        Assert.assertEquals("bob @ 3/3 at 11:02 AM|@alice did your train ever turn up?", row("0", ""));
        Assert.assertEquals("bob @ 3/3 at 9:05 AM|Roof done. Nobody fell off. A good day.", row("1", ""));
        Assert.assertEquals("alice @ 3/3 at 8:12 AM|Train delayed again. Reading http://news.example.net/rail while I wait.", row("2", ""));
        Assert.assertTrue(PageDriver.element("3").isNull());

        for (int i = 0; i < 3; i++)
            PageDriver.key(-2);
        Assert.assertEquals("morebutton", PageDriver.focused().getId());
        PageDriver.key(-5);
        // max_id is inclusive, so the older page starts with the last row shown
        Assert.assertEquals("bob @ 3/2 at 9:30 PM|Plans for the garden bench are up at http://www.example.org/bench"
            + " and the parts list at http://www.example.org/bench/parts", row("1", "Plans"));
        Assert.assertEquals("alice @ 3/2 at 12:03 PM|Trying out a new phone client for this. So far so good.", row("2", ""));

        // a selected tweet's URLs become page-menu buttons; one opens its link on the platform
        for (int i = 0; i < 3 && !"1".equals(PageDriver.focused().getId()); i++)
            PageDriver.key(-2);
        PageDriver.key(-6);
        Assert.assertEquals("http://www.example.org/bench", PageDriver.property("TURL_http://www.example.org/bench", "value"));
        choose("http://www.example.org/bench/parts");
        Assert.assertEquals("[http://www.example.org/bench/parts]", PageDriver.platformRequests.toString());

        // bob posts meanwhile; Refresh Tweets fetches the newest page again
        Assert.assertTrue(api("/statuses/update.json", "bob:builder42", "status=Shed%20tour%20at%20noon").indexOf("Shed tour at noon") >= 0);
        menu("Refresh Tweets");
        Assert.assertTrue(row("0", "Shed tour").startsWith("bob @ "));
        Assert.assertEquals("bob @ 3/3 at 11:02 AM|@alice did your train ever turn up?", row("1", ""));

        // the stand-in holds the next timeline answer until the fetch has been aborted
        final CountDownLatch gate = new CountDownLatch(1);
        PageDriver.servers[0].createContext("/statuses/friends_timeline.json", new HttpHandler()
        {
            public void handle(HttpExchange ex) throws IOException
            {
                try
                {
                    gate.await(10, TimeUnit.SECONDS);
                }
                catch (InterruptedException e)
                {
                }
                ex.sendResponseHeaders(200, -1);
                ex.close();
            }
        });
        try
        {
            menu("Refresh Tweets");
            Assert.assertEquals("Fetching latest tweets...", PageDriver.property("status", "textContent"));
            Assert.assertEquals("Abort", PageDriver.runtime().getGlobal("window").getProperty("softKeyBar")
                .getProperty("rightSoftKey").getProperty("label").asString());
            PageDriver.key(-7);
            Assert.assertEquals("Request has been cancelledSelect Menu for options", PageDriver.property("twits", "textContent"));
            Assert.assertTrue(PageDriver.property("messageBox", "textContent").startsWith("Aborted request: "));
            Assert.assertTrue(PageDriver.element("0").isNull());
        }
        finally
        {
            gate.countDown();
            PageDriver.servers[0].removeContext("/statuses/friends_timeline.json");
        }
    }
}
