package unnamed;

/**
 * TextElement reads its parent's properties through getItem and getChildAt.
 */
public interface ParentNode {
	
	public HostView getOwnerDocument();
	
	public ParentBox getLayout();
	
	public Bounds getRoot();
	
	public int getChildCount();
	
    public int getIndex();
    public int indexOf(Layoutable elem);
	
	public Object getChildAt(int index);
	
	public Object getItem(int index);

	/**
	 * The width a child's margin box may take: this box's content width less the child's padding
	 * and borders. By default the whole width percentages resolve against (getIndex).
	 */
	default int getContextSize(DataProvider child) { return getIndex(); }

	/** The height percentages of a child resolve against. */
	default int getContextWidth() { return getChildCount(); }

	// Other spellings of getContextSize used by the callers.
	default int getMinWidth(DataProvider child) { return getContextSize(child); }
	default int measureHeight(DataProvider child) { return getContextSize(child); }
	default int resolveAgainstContext(DataProvider child) { return getContextSize(child); }
	default int resolveWidth(DataProvider child) { return getContextSize(child); }
}
