package unnamed;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

/** Help, menus, Back and Quit with the native command menu (CM-Native-Menu: true). */
public class NativeMenuTest extends PageDriver
{
    @BeforeClass
    public static void boot() throws Exception
    {
        PageDriver.start(new String[] { "CM-Native-Menu: true" });
    }

    @Test
    public void commandsHelpBackQuit() throws Exception
    {
        Assert.assertEquals("[Back, View Tweets, Direct Messages, Find People, Send Tweet, Send Message, Settings, Help, Quit]",
            PageDriver.commands().toString());
        Assert.assertEquals("twitid", PageDriver.focused().getId());

        // No soft key bar; the Menu soft key leaves the page's own menu closed.
        Assert.assertFalse(Navigator.getInstance().getCanvas().getSoftKeyBar().isShown());
        PageDriver.key(-6);
        Assert.assertEquals("none", PageDriver.style("menu", "display"));

        PageDriver.command("Help");
        Assert.assertEquals("aboutdiv", PageDriver.global("lastpageid"));
        Assert.assertTrue(PageDriver.property("verinfo", "textContent").indexOf("Copyright 2009, Version 1.0.0") >= 0);
        PageDriver.command("Back");
        Assert.assertEquals("settingsdiv", PageDriver.global("lastpageid"));

        // Log in; the timeline selects its first tweet, which brings Reply, Retweet and Open Link.
        PageDriver.login("3");
        Assert.assertEquals("0", PageDriver.focused().getId());
        Assert.assertEquals("[Back, Reply, Retweet, Open Link, View Tweets]", PageDriver.commands().subList(0, 5).toString());

        // Down at the end of the page stays on "More...": the hidden soft key bar's ad takes no focus.
        Assert.assertTrue(Navigator.getInstance().getCanvas().getSoftKeyBar().hasContent());
        for (int i = 0; i < 6; i++)
            PageDriver.key(-2);
        Assert.assertEquals("morebutton", PageDriver.focused().getId());
        PageDriver.command("Find People");
        Assert.assertEquals("searchdiv", PageDriver.global("lastpageid"));

        PageDriver.command("Quit");
        Assert.assertTrue(PageDriver.destroyed);
    }
}
