package unnamed;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

/** User images: each row's poster image through the transcoder stand-in, and none with images off. */
public class ImagesTest extends PageDriver
{
    @BeforeClass
    public static void login() throws Exception
    {
        PageDriver.login("3");
    }

    /** The image cell of the row whose anchor has this id. */
    static ScriptValue imageCell(String id)
    {
        return PageDriver.element(id).getProperty("parentNode").getProperty("parentNode").getProperty("firstChild");
    }

    /** The image an img element has loaded, waiting for it (null if none comes). */
    static Image loaded(ScriptValue img) throws Exception
    {
        Object node = ((ContainerNode) img.getObject()).getNative();
        Field f = ImageElement.class.getDeclaredField("image");
        f.setAccessible(true);
        for (int i = 0; i < 50 && f.get(node) == null; i++)
        {
            Thread.sleep(100);
            PageDriver.settle();
        }
        return (Image) f.get(node);
    }

    @Test
    public void posterImagesOnThenOff() throws Exception
    {
        String base = "http://localhost:" + PageDriver.servers[0].getAddress().getPort() + "/img/";
        String[] posters = { "bob", "bob", "alice" };
        for (int i = 0; i < posters.length; i++)
        {
            ScriptValue img = imageCell("" + i).getProperty("firstChild");
            Assert.assertEquals("profImg", img.getProperty("className").asString());
            Assert.assertEquals(base + posters[i] + ".png", img.getProperty("src").asString());
            // the stand-in avatars are 48x48; the transcoder scales them to the width asked
            Image image = loaded(img);
            Assert.assertNotNull(image);
            Assert.assertTrue(image.getWidth() < 48 && image.getWidth() == image.getHeight());
        }

        menu("Settings");
        Assert.assertEquals("settingsdiv", PageDriver.global("lastpageid"));
        Assert.assertEquals("twitid", PageDriver.focused().getId());
        PageDriver.key(-2);
        PageDriver.key(-2);
        PageDriver.key(-5); // untick "Download user images"
        PageDriver.key(-2);
        PageDriver.key(-2);
        PageDriver.key(-5); // Verify and Save Settings
        Assert.assertEquals("false", PageDriver.global("avatars"));
        menu("Refresh Tweets");
        row("0", "");
        for (int i = 0; i < posters.length; i++)
        {
            Assert.assertEquals("noImageTD", imageCell("" + i).getProperty("className").asString());
            Assert.assertFalse(imageCell("" + i).getProperty("hasChildNodes").call(new java.util.Vector()).toBoolean().isTrue());
        }
    }

    /** A source that is no image, so the transcoder answers 500: the loader's listeners are told it failed. */
    @Test
    public void failedImageRequestReachesListeners() throws Exception
    {
        String notAnImage = "http://localhost:" + PageDriver.servers[2].getAddress().getPort() + "/ads?v=1";
        ImageLoader loader = ImageLoader.obtain(null, notAnImage, 0, 0, false);
        final StringBuffer heard = new StringBuffer();
        loader.addListener(new ResourceListener()
        {
            public void onData(Object resource, Object id, int status, byte[] data) { heard.append("data"); }
            public void onError(Object resource, Object id, Throwable e) { heard.append("error"); }
        });
        loader.load();
        for (int i = 0; i < 100 && heard.length() == 0; i++)
            Thread.sleep(100);
        Assert.assertEquals("error", heard.toString());
        Assert.assertNull(loader.getImage());
    }
}
