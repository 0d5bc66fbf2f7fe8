/*
 * Waits for an ad to arrive in the soft key bar and checks its id. It paints the bar offscreen and
 * counts dark pixels in the ad row. It then opens the ad twice: once by moving the focus to it
 * with keys and activating it, then by a pointer press on its row. Each opening adds one platform
 * request.
 */
package unnamed;

import javax.microedition.lcdui.Image;

import org.junit.Assert;
import org.junit.Test;

/** Ads: with CM-Ad-URL set, an ad from the ad stand-in shows in the soft key bar; choosing it opens its link. */
public class AdsTest extends PageDriver
{
    @Test
    public void adShowsAndKeyOrPointerOpensItsLink() throws Exception
    {
        SoftKeyBar bar = Navigator.getInstance().getCanvas().getSoftKeyBar();
        // The ad loads asynchronously, so the test polls for at most 100 × 100 ms.
        for (int i = 0; i < 100 && !bar.hasContent(); i++)
            Thread.sleep(100);
        PageDriver.settle();
        Assert.assertTrue(bar.hasContent());
        LayoutNode ad = bar.getChild(0);
        Assert.assertTrue(ad instanceof SoftKeyBarAd);
        Assert.assertEquals("http://shop.example.com/phones", ad.getId());
        // its text is painted in a row of the bar above the keys
        int rowTop = KeyCanvas.screenHeight - bar.getChildCount(), rowHeight = bar.getChildCount() - bar.getKeyRowHeight();
        Image screen = Image.createImage(KeyCanvas.screenWidth, KeyCanvas.screenHeight);
        // Painting holds paintLock so it cannot overlap other painting that takes the same lock.
        synchronized (BrowserPage.paintLock)
        {
            bar.paint(screen.getGraphics());
        }
        int[] pixels = new int[KeyCanvas.screenWidth * rowHeight];
        screen.getRGB(pixels, 0, KeyCanvas.screenWidth, 0, rowTop, KeyCanvas.screenWidth, rowHeight);
        int dark = 0;
        for (int i = 0; i < pixels.length; i++)
            if ((pixels[i] & 0xff) < 0x40)
                dark++;
        Assert.assertTrue(dark > 50);

        // At most 20 key presses are tried before the focus assertion decides.
        for (int i = 0; i < 20 && PageDriver.focused() != ad; i++)
            PageDriver.key(-2);
        Assert.assertSame(ad, PageDriver.focused());
        PageDriver.key(-5);
        Assert.assertEquals("[http://shop.example.com/phones]", PageDriver.platformRequests.toString());

        PageDriver.key(-1);
        Assert.assertNotSame(ad, PageDriver.focused());
        PageDriver.press(20, rowTop + 2);
        Assert.assertSame(ad, PageDriver.focused());
        Assert.assertEquals(2, PageDriver.platformRequests.size());
    }
}
