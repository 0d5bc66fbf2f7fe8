/*
 * A paragraph-level element whose tag is fixed when it is built: BLOCKQUOTE when isQuote is true,
 * otherwise P. The copy constructor and createVariant duplicate it, optionally with its children,
 * and the style sheet is chosen from the tag name.
 */
package unnamed;

public class BlockElement extends ElementNode
{
	public BlockElement( final boolean isQuote )
	{
		this( isQuote, null );
	}

	public BlockElement( final boolean isQuote, final Style style )
	{
		super( style );
		tagName = isQuote ? "BLOCKQUOTE" : "P";
	}

	public BlockElement( final BlockElement item )
	{
		super( item );
	}

	/**
	 * Builds the copy through the copy constructor; children are copied only when copyChildren is
	 * true.
	 */
	public LayoutNode createVariant( final boolean copyChildren )
	{
		final BlockElement item = new BlockElement( this );
		if( copyChildren ){
			item.copyChildrenFrom( this );
		}
		return item;
	}

	protected final Style getStyleSheet ()
	{
		// This must match the exact BLOCKQUOTE string set in the constructor; any other tag gets
		// the small text style.
		if( tagName.equals( "BLOCKQUOTE") ){
			return DefaultStyles.SUPERSCRIPT_STYLE;
		} else {
			return DefaultStyles.SMALL_TEXT_STYLE;
		}
    }
}
