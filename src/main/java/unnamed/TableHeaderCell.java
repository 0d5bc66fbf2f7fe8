package unnamed;

/**
 * A header cell (TH) inside a table element.
 */
public final class TableHeaderCell extends TableCell
{

	public TableHeaderCell()
	{
		this( 1, 1, null );
	}

	/**
	 * Header cells always span one row and one column, and they always use the header style.
	 */
	private TableHeaderCell( final int rowSpan, final int colSpan, final Style style )
	{
		super( rowSpan, colSpan, null );
		tagName = "TH";
	}

	public final Style getStyleSheet()
	{
		return DefaultStyles.HEADER_CENTER_STYLE;
    }
}
