/*
 * Checks that MergeSorter, given a comparator on first letters only, keeps items with equal keys
 * in their insertion order.
 */
package unnamed;

import java.util.Vector;

import org.junit.Assert;
import org.junit.Test;

public class MergeSorterTest
{
    /** Paint order rests on a stable sort: equal keys keep their document order. */
    @Test
    public void sortIsStable()
    {
        Vector v = new Vector();
        String[] items = { "b1", "a1", "c1", "a2", "b2", "a3" };
        for (int i = 0; i < items.length; i++)
        {
            v.addElement(items[i]);
        }
        new MergeSorter()
        {
            public int compare(Object a, Object b)
            {
                // Only the first letter counts, so a1, a2 and a3 tie and must stay in input order.
                return ((String) a).charAt(0) - ((String) b).charAt(0);
            }
        }.sort(v);
        Assert.assertEquals("[a1, a2, a3, b1, b2, c1]", v.toString());
    }
}
