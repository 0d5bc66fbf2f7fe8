package unnamed;

/**
 * A view owned by a script host. It paints through repaint or flush, and its visibility changes
 * through show and hide.
 */
public interface HostView extends ParentNode
{

	public abstract void addNamedElement( String id, DataProvider element );

	public abstract void removeNamedElement( String id, DataProvider element );

	public abstract LayoutEngine getLayoutEngine();

	/**
	 * Get the parent application host
	 * @return ScriptRuntime
	 */
	public abstract ScriptRuntime getHost();

	/** Size of the page area in pixels. */
	public abstract int getWidth();

	public abstract int getHeight();

	/** The page area as a rectangle at 0, 0. */
	public abstract Bounds getBounds();

	/** The page y shown at the top of the view. */
	public abstract int getScrollY();
	
	/**
	 * Both checks take a rectangle given as x, y, width and height, not as edge coordinates.
	 */
	public abstract boolean isVisible( final int x, final int y, final int w, final int h );

	public abstract boolean isClipped( int x, int y, int width, int height );

	/**
	 * Request a repaint
	 */
	public abstract void repaint();

	/**
	 * Immediately repaint the window
	 */
	public abstract void flush();

	/**
	 * Make the window visible
	 */
	public abstract void show();

	/**
	 * Hide the window
	 */
	public abstract void hide();

	/**
	 * Take keyboard focus
	 */
	public abstract void focus();

	/**
	 * Reset the window
	 */
	public abstract void reset();

}
