/*
 * Drives the Find People page as alice on top of PageDriver's single boot. Looking up carol shows
 * her newest statuses and a visible Follow button. Following her brings her tweets into the
 * two-tweet timeline. An empty or unknown id shows an error in the message box instead. The login
 * runs once for the class, so both tests run in that one logged-in session.
 */
package unnamed;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

/** Find People, Look Up and Follow, logged in as alice (who follows bob, not carol). */
public class PeopleTest extends PageDriver
{
    @BeforeClass
    public static void login() throws Exception
    {
        PageDriver.login("2");
    }

    @Test
    public void lookUpAndFollowPutsTheirStatusesInTheTimeline() throws Exception
    {
        menu("Find People");
        Assert.assertEquals("searchdiv", PageDriver.global("lastpageid"));
        field("userid", "carol");
        press("fetchBtn");
        // row polls up to about 10 s for anchor 0 to hold carol's newest status once the lookup
        // has been fired.
        Assert.assertTrue(row("0", "carol @ 3/3 at 10:40 AM").startsWith("carol @ 3/3 at 10:40 AM|"));
        Assert.assertEquals("New photo set from the old harbour: http://photos.example.com/carol/harbour",
            PageDriver.property("1", "textContent"));
        Assert.assertEquals("visible", PageDriver.style("followBtn", "visibility"));
        Assert.assertEquals("Follow carol", PageDriver.property("followBtn", "value"));

        // message presses Follow, waits for the confirmation and closes it with fire, so the menu
        // key works again next.
        Assert.assertEquals("You are now friends with carol", message("followBtn", "You are now friends with carol"));

        // Count 2: without the follow the two newest would both be bob's.
        menu("Show Tweets");
        Assert.assertTrue(row("1", "carol @ 3/3 at 10:40 AM").startsWith("carol @ 3/3 at 10:40 AM|"));
        Assert.assertEquals("feeddiv", PageDriver.global("lastpageid"));
        Assert.assertTrue(row("0", "").startsWith("bob @ 3/3 at 11:02 AM|"));
    }

    @Test
    public void lookUpMistakes() throws Exception
    {
        menu("Find People");
        field("userid", "");
        press("fetchBtn");
        Assert.assertEquals("You must enter a user id to lookup", PageDriver.property("messageBox", "textContent"));
        // Fire closes the message box so that the next field can take the focus.
        PageDriver.key(-5);

        field("userid", "nobody");
        press("fetchBtn");
        // waitFor polls up to 10 s, since this message only appears once the lookup has been
        // answered.
        Assert.assertEquals("Not found", PageDriver.waitFor("messageBox", "textContent", "Not found"));
        Assert.assertEquals("hidden", PageDriver.style("followBtn", "visibility"));
        PageDriver.key(-5);
    }
}
