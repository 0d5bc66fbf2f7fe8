/*
 * Extends Layoutable with access to a cached layout box and to items by index.
 */
package unnamed;

public interface DataProvider extends Layoutable
{
	public LayoutBox getCache();
	
	public Object getItem(int index);
}
