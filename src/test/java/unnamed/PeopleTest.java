package unnamed;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

/** Job 8: Find People, Look Up and Follow, logged in as alice (who follows bob, not carol). */
public class PeopleTest
{
    @BeforeClass
    public static void boot() throws Exception
    {
        PageDriver.start(null);
        MessagesTest.login("alice", "wonderland", "2");
    }

    @AfterClass
    public static void end()
    {
        PageDriver.stop();
    }

    @Test
    public void lookUpAndFollowPutsTheirStatusesInTheTimeline() throws Exception
    {
        MessagesTest.menu("Find People");
        Assert.assertEquals("searchdiv", PageDriver.global("lastpageid"));
        MessagesTest.field("userid", "carol");
        MessagesTest.press("fetchBtn");
        MessagesTest.until("0", "carol @ 3/3 at 10:40 AM");
        Assert.assertEquals("New photo set from the old harbour: http://photos.example.com/carol/harbour",
            PageDriver.property("1", "textContent"));
        Assert.assertEquals("visible", PageDriver.style("followBtn", "visibility"));
        Assert.assertEquals("Follow carol", PageDriver.property("followBtn", "value"));

        MessagesTest.press("followBtn");
        Assert.assertEquals("You are now friends with carol",
            PageDriver.waitFor("messageBox", "textContent", "You are now friends with carol"));
        PageDriver.key(-5);

        // Count 2: without the follow the two newest would both be bob's.
        MessagesTest.menu("Show Tweets");
        MessagesTest.until("1", "carol @ 3/3 at 10:40 AM");
        Assert.assertEquals("feeddiv", PageDriver.global("lastpageid"));
        Assert.assertEquals("bob @ 3/3 at 11:02 AM", MessagesTest.user("0"));
    }

    @Test
    public void lookUpMistakes() throws Exception
    {
        MessagesTest.menu("Find People");
        MessagesTest.field("userid", "");
        MessagesTest.press("fetchBtn");
        Assert.assertEquals("You must enter a user id to lookup", PageDriver.property("messageBox", "textContent"));
        PageDriver.key(-5);

        MessagesTest.field("userid", "nobody");
        MessagesTest.press("fetchBtn");
        Assert.assertEquals("Not found", PageDriver.waitFor("messageBox", "textContent", "Not found"));
        Assert.assertEquals("hidden", PageDriver.style("followBtn", "visibility"));
        PageDriver.key(-5);
    }
}
