package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The textarea element: a multi-line text field of a number of rows and columns, laid out and
 * painted by a WrappedTextLayout.
 */
public class Editor extends Element {
    public int columns;
    public int rows;
    /** The cursor position the layout last synced its line to; -1 forces a resync. */
    public int lastCursor = -1;
    public int firstVisibleLine;
    /** The text area: the content box of the last paint. */
    public final Box textBox = bounds;

    public Editor() {
        this(2, 20, "", null);
    }

    public Editor(int rows, int cols, String value, Style style) {
        super("textarea", value, style);
        this.tagName = "TEXTAREA";
        this.rows = rows;
        this.columns = cols;
    }

    private Editor(Editor source) {
        super(source);
        this.rows = source.rows;
        this.columns = source.columns;
    }

    public LayoutNode createVariant(boolean deep) {
        return new Editor(this);
    }

    protected void createPeer() {
        peer = new WrappedTextLayout(this);
    }

    /** Height of the text area. */
    public final int getContentHeight() {
        return computeWidth();
    }

    /** Puts the text colour and font back after the cursor is drawn. */
    static void restoreGraphics(Editor e, Graphics g) {
        prepareGraphics(e, g);
    }
}
