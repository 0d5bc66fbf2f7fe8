/*
 * Sorts a Vector in place by recursive top-down merge sort, with subclasses supplying the ordering
 * through compare. sort allocates one scratch Vector of equal size, mergeSort halves each range at
 * its midpoint until ranges hold one element, and merge interleaves two sorted halves into the
 * scratch range, then copies them back.
 */
package unnamed;

import java.util.Vector;

public abstract class MergeSorter 
{
	public abstract int compare(Object a, Object b);
	
	public final void sort(Vector x)
	{
		int s = x.size();
		Vector b = new Vector(s); b.setSize(s);
		mergeSort(x, b, 0, s, this);
	}
	
	private static void merge(Vector src, Vector dest, int low, int mid, int high, MergeSorter comparer)
	{
		// Merge into tmp
		int off0 = low;
		int off1 = mid;
	
		// Sort loop
		for(int i = low; i < high; ++i) 
		{
			/* Insert order preferring off0 */
			if(off0 == mid)
			{
				dest.setElementAt(src.elementAt(off1++), i);
			}
			else if(off1 == high || comparer.compare(src.elementAt(off1), src.elementAt(off0)) >= 0)
			{
				dest.setElementAt(src.elementAt(off0++), i);
			}
			else
			{
				dest.setElementAt(src.elementAt(off1++), i);
			}
		}
	
		// Copy tmp to src
		for(int i = low; i < high; ++i) 
		{
			src.setElementAt(dest.elementAt(i), i);
		}
	}
	
	private static void mergeSort(Vector src, Vector dest, int low, int high, MergeSorter comparer)
	{
		int length = high - low;
	
		if(length <= 1)
		{
			return;
		}
		
		// Recursively sort halves
		int mid = low + (length/2);
		
		/* Sort low half */
		mergeSort(src, dest, low, mid, comparer);
		
		/* Sort high half */
		mergeSort(src, dest, mid, high, comparer);
		
		/* Merge */
		merge(src, dest, low, mid, high, comparer);
	}
}
