package unnamed;

/**
 * Gives indexed access to items together with their cached box model.
 */
public interface DataProvider 
{
	public BoxModel getCache();
	
	public Object getItem(int index);
}
