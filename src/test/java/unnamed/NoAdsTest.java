package unnamed;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

/** Ads with CM-Ad-URL empty (an empty JAD value; a bare "Key:" line is not valid JAD): no ad, only the keys. */
public class NoAdsTest extends PageDriver
{
    @BeforeClass
    public static void boot() throws Exception
    {
        PageDriver.start(new String[] { "CM-Ad-URL: " });
    }

    @Test
    public void noAdWithoutAdUrl() throws Exception
    {
        Thread.sleep(1500);
        PageDriver.settle();
        SoftKeyBar bar = Navigator.getInstance().getCanvas().getSoftKeyBar();
        Assert.assertFalse(bar.hasContent());
        Assert.assertEquals(bar.getKeyRowHeight(), bar.getChildCount());
    }
}
