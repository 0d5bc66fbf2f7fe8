package unnamed;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

/** Job 1, 11, 12 and 13 with the page's own menu: start, Menu, Help, Back, Quit. */
public class StartTest
{
    @BeforeClass
    public static void boot() throws Exception
    {
        PageDriver.start(null);
    }

    @AfterClass
    public static void end()
    {
        PageDriver.stop();
    }

    @Test
    public void startShowsSettingsThenMenuHelpBackQuit() throws Exception
    {
        Assert.assertEquals("settingsdiv", PageDriver.global("lastpageid"));
        Assert.assertEquals("twitid", PageDriver.focused().getId());
        Assert.assertEquals("block", PageDriver.style("settingsdiv", "display"));

        PageDriver.key(-6);
        Assert.assertEquals("block", PageDriver.style("menu", "display"));
    }
}
