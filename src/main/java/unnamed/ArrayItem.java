package unnamed;

/**
 * A value that remembers its slot in the owning array, so changes can be written back.
 */
final class ArrayItem extends ScriptValue
{
	private final ContainerNode array;
	private int index;
	
	ArrayItem( final ContainerNode owner, final int index, final ScriptValue value )
	{
		super( ContainerNode.ownerOf(owner), value );
		array = owner;
		this.index = index;
	}

	final void writeToArray()
	{
		// Store this value back at its index in the owning array
		array.indexedChild.setItem( index, this );
	}
}
