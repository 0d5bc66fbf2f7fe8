/*
 * Sorts objects by ascending Countable.count(), with non-Countable objects and counts of -1
 * treated as Integer.MAX_VALUE so they sort last; the canvas argument is not used.
 */
package unnamed;

public final class ZOrderComparator extends MergeSorter
{
    protected ZOrderComparator(BrowserPage canvas) 
    {
        super();
    }

    final public int compare(Object a, Object b)
    {
        int a_order = -1;
        int b_order = -1;

        if (a instanceof Countable)
            a_order = ((Countable)a).count();

        if (b instanceof Countable)
            b_order = ((Countable)b).count();

        // For example, counts 3 and -1 compare as 3 against MAX_VALUE, giving -1; equal counts
        // give 0.
        if (a_order == -1) 
            a_order = Integer.MAX_VALUE;

        if (b_order == -1) 
            b_order = Integer.MAX_VALUE;

        if (a_order < b_order)
            return -1;

        if (a_order > b_order)
            return 1;

        return 0;
    }
}
