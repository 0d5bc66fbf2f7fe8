/*
 * Models a table cell for layout and scripting. It holds the column span, row span and cell index,
 * and it resolves its paddings and its line count against the owning row's table. layout stores
 * the width left after paddings and borders in offsetX2, which notifyViewport reads back, then
 * lets the viewport's layout engine place the children. position later moves the content inside
 * the slot the table assigns, applying the text-align and vertical-align offsets, and takes the
 * slot's size. Scripts can read cellIndex, colSpan and rowSpan, and can write colSpan and rowSpan,
 * each write followed by refresh.
 */
package unnamed;

public class TableCell extends ElementNode {
	/**
	 * Width left after horizontal insets, set by layout and returned by notifyViewport.
	 */
	private int offsetX2;
	protected int cellIndex;
	protected int rowSpan;
	protected int colSpan;
	public TableCell() {
		// The default cell spans one column and one row and has no style sheet.
		this(1, 1, null);
	}
	public TableCell(int colSpan, int rowSpan, Style styleSheet) {
		super(styleSheet);
		this.tagName = "TD";
		this.colSpan = colSpan;
		this.rowSpan = rowSpan;
	}
	public final LayoutNode createVariant(boolean childNodes) {
		// The copy starts with spans of 1 and 1 and no style. Only the children are carried over,
		// and only when childNodes is true.
		ElementNode result = new TableCell();
		if (childNodes)
			result.copyChildrenFrom(this);
		return result;
	}
	public Style getStyleSheet() {
		return DefaultStyles.BLOCK_TEXT_STYLE;
	}
	public final int getLines() {
		CssLength value;
		// A missing value or the DEFAULT_BOX sentinel gives -1. Otherwise the value is resolved
		// against the owning table.
		if ((value = (CssLength)getItem(65577)) != null && value != DefaultStyles.DEFAULT_BOX)
			return value.resolveAgainstContext(this.getOwnerRow().getTable());
		return -1;
	}
	public final int computeHeight() {
		return this.height;
	}
	private TableRow getOwnerRow() {
		// The parent must be a TableRow. Every caller of this method needs the cell attached to a
		// row.
		return (TableRow)this.parent;
	}
	public final int getHorizontalInsets() {
		// Sum of the side paddings and borders.
		TableElement parent2 = getOwnerRow().getTable();
		// Paddings are resolved against the table, while border widths are used as they are.
		return getPaddingLeft().resolveAgainstContext(parent2) + getPaddingRight().resolveAgainstContext(parent2) + getBorderLeftWidth() + getBorderRightWidth();
	}
	private void setColSpan(int colNum) {
		this.colSpan = colNum;
	}
	private void setRowSpan(int rowNum) {
		this.rowSpan = rowNum;
	}
	public final int getIndex() {
		return this.height;
	}
	public final ParentNode getContainingBlock() {
		return getOwnerRow().getTable();
	}
	public final int notifyViewport() {
		return this.offsetX2;
	}
	protected final Object getProperty(int id, boolean wantDefaultValue) {
		switch (id) {
		case 65578:
		case 65579:
		case 65580:
		case 65581:
			// These properties default to a zero length.
			return new CssLength(getStyleSheet(), 0, 0);
		}
		return super.getProperty(id, wantDefaultValue);
	}
	public final void layout(int viewportWidth, int absoluteX2, int absoluteY2, boolean forceInvalidate) {
		// Example: viewportWidth 200 and paddings plus borders of 10 give 190.
		this.offsetX2 = viewportWidth - getHorizontalInsets();
		LayoutBox cache = getCache();
		// The location is set before computeBounds so the bounds use the new origin.
		cache.setLocation(absoluteX2, absoluteY2);
		int h = notifyViewport();
		this.height = h;
		cache.computeBounds();
		LayoutEngine rootNode = getViewport().getLayoutEngine();
		// The children are laid out at the left and top offsets with h as the available size.
		Rect result = rootNode.layout(this, this.children, getLeftOffset(), getTopOffset(), h, forceInvalidate);
		this.height = result.getWidth();
		this.width = result.getHeight();
	}
	public final ScriptValue getMember(String propertyName) {
		ScriptRuntime scrip;
		// Without a script context every name gives null.
		if ((scrip = getScriptContext()) == null)
			return null;
		if (propertyName.equals("cellIndex"))
			return new ScriptValue(scrip, this.cellIndex);
		if (propertyName.equals("colSpan"))
			return new ScriptValue(scrip, this.colSpan);
		if (propertyName.equals("rowSpan"))
			return new ScriptValue(scrip, this.rowSpan);
		return super.getMember(propertyName);
	}
	public final void setMember(String propertyName, ScriptValue function) {
		if (propertyName.equals("colSpan")) {
			// The number goes through toInt, and refresh follows each change.
			setColSpan(function.toNumber().toInt());
			refresh();
			return;
		}
		if (propertyName.equals("rowSpan")) {
			setRowSpan(function.toNumber().toInt());
			refresh();
			return;
		}
		super.setMember(propertyName, function);
	}
	public final void position(int absoluteX2, int absoluteY2, int height2, int width2) {
		// Spare room in the slot. Example: height2 100 and height 60 give 40. That becomes 0 for
		// left, 20 for center, and stays 40 otherwise.
		int deltaX = height2 - this.height;
		int deltaY = width2 - this.width;
		// In order to apply correct text-align, the cell must know its width.
		String alignment;
		if ((alignment = getTextAlign()).equals("left"))
			deltaX = 0;
		else if (alignment.equals("center"))
			deltaX = deltaX / 2;
		// In order to apply correct vertical-align, the cell must know its height.
		if ((alignment = getCellVerticalAlign()).equals("top"))
			deltaY = 0;
		else if (alignment.equals("middle"))
			deltaY = deltaY / 2;
		// translate runs before setPosition because getX and getY still return the old origin
		// here.
		translate(absoluteX2 - getX() + deltaX, absoluteY2 - getY() + deltaY);
		setPosition(absoluteX2, absoluteY2);
		// Update cell's size.
		this.height = height2;
		this.width = width2;
	}
	private String getCellVerticalAlign() {
		return (String)getItem(65597);
	}
}
