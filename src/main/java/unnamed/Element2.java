package unnamed;

/**
 * TextElement reads its parent's properties through getItem and getChildAt.
 */
public interface Element2 {
	
	public HostView getOwnerDocument();
	
	public ViewportWidget getLayout();
	
	public Rect2 getRoot();
	
	public int getChildCount();
	
    public int getIndex();
    public int indexOf(Layoutable elem);
	
	public Object getChildAt(int index);
	
	public Object getItem(int index);
}
