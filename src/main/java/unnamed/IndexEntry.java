package unnamed;

/**
 * One map record of the local store: the store (0 to 4) and record slot holding a key's value,
 * and the id of the map record itself.
 */
public final class IndexEntry
{
	public int store = -1;
	public int slot = -1;
	public int recordId = -1;
}
