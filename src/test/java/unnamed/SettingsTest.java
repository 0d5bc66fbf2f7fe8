package unnamed;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * On the Settings page the two mistakes give their messages; good credentials are verified
 * against the stand-in, saved in the record store and the timeline shows; a second boot on the
 * kept record store (a new JVM, MicroEmulator's file store) opens the timeline directly.
 */
public class SettingsTest extends PageDriver
{
    static final String AUTH = "Twitter could not authenticate you, please check your credentials and try again.";
    static File home;

    @BeforeClass
    public static void boot() throws Exception
    {
        home = Files.createTempDirectory("settings").toFile();
        System.setProperty("user.home", home.getPath());
        PageDriver.rms = "file";
        PageDriver.start(null);
    }

    @AfterClass
    public static void removeHome() throws Exception
    {
        Runtime.getRuntime().exec(new String[] { "rm", "-rf", home.getPath() }).waitFor();
    }

    static String stored(String key)
    {
        Vector v = new Vector();
        v.addElement(new ScriptValue(PageDriver.runtime(), key));
        return PageDriver.runtime().getGlobal("CMLocalStore").getProperty("getString").call(v).asString();
    }

    /** Fire on the focused text field opens the native text box, which is answered with text. */
    static void enter(String text) throws Exception
    {
        PageDriver.key(-5);
        PageDriver.type(text);
    }

    static void down(int n) throws Exception
    {
        for (int i = 0; i < n; i++)
            PageDriver.key(-2);
    }

    @Test
    public void mistakesThenVerifyAndSaveThenRestartOpensTimeline() throws Exception
    {
        // Empty user name: focus starts on it; down to "Verify and Save Settings".
        Assert.assertEquals("twitid", PageDriver.focused().getId());
        down(4);
        PageDriver.key(-5);
        Assert.assertEquals("There is no Twitter ID to verify.", PageDriver.property("messageBox", "textContent"));
        Assert.assertFalse(PageDriver.destroyed);
        PageDriver.key(-5); // OK closes the message, focus back on the user name

        // Wrong password; images off and a count of 5 on the way.
        enter("alice");
        down(1);
        enter("wrong");
        down(1);
        PageDriver.key(-5);
        Assert.assertEquals("false", PageDriver.property("avatars", "checked"));
        down(1);
        enter("5");
        down(1);
        PageDriver.key(-5);
        Assert.assertEquals(AUTH, PageDriver.waitFor("messageBox", "textContent", "authenticate"));
        Assert.assertEquals("settingsdiv", PageDriver.global("lastpageid"));
        Assert.assertEquals("undefined", stored("twitid"));
        PageDriver.key(-5);

        // The right password: verified, saved, timeline of 5 (a row and a separator row each).
        down(1);
        enter("wonderland");
        down(3);
        PageDriver.key(-5);
        Assert.assertTrue(PageDriver.waitFor("twits", "textContent", "alice @").indexOf("bob @ 3/3 at 11:02 AM") == 0);
        Assert.assertEquals("feeddiv", PageDriver.global("lastpageid"));
        Assert.assertEquals("10", PageDriver.element("twits").getProperty("childNodes").getProperty("length").asString());
        Assert.assertEquals("alice wonderland false 5",
            stored("twitid") + " " + stored("twitpwd") + " " + stored("avatars") + " " + stored("numtwits"));

        // A restart on the kept record store, in a new JVM.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Djava.awt.headless=true",
            "-Duser.home=" + home.getPath(), "-cp", System.getProperty("java.class.path"),
            "org.junit.runner.JUnitCore", Restarted.class.getName()).redirectErrorStream(true).start();
        String log = new String(p.getInputStream().readAllBytes());
        Assert.assertEquals(log, 0, p.waitFor());
    }

    /** The second boot: no typing, the saved settings open the timeline with the saved count (5 rows, 5 separators). */
    public static class Restarted extends PageDriver
    {
        @BeforeClass
        public static void boot() throws Exception
        {
            PageDriver.rms = "file";
            PageDriver.start(null);
        }

        @Test
        public void opensTimeline() throws Exception
        {
            Assert.assertTrue(PageDriver.waitFor("twits", "textContent", "alice @").indexOf("bob @ 3/3 at 11:02 AM") == 0);
            Assert.assertEquals("feeddiv", PageDriver.global("lastpageid"));
            Assert.assertEquals("10", PageDriver.element("twits").getProperty("childNodes").getProperty("length").asString());
        }
    }
}
