package unnamed;

/** A simple rectangle in layout coordinates. */
public final class Rect
{
    // ------------------------------------------------------------------------
    // Fields
    // ------------------------------------------------------------------------
    /** Top edge. */
    private int top;

    /** Left edge. */
    private int left;

    /** Bottom edge. */
    private int bottom;

    /** Right edge. */
    private int right;

    // ------------------------------------------------------------------------
    // Construction
    // ------------------------------------------------------------------------
    /**
     * Creates a rectangle from its edge coordinates.
     * @param engine The layout engine (not used).
     * @param left   Left edge.
     * @param top    Top edge.
     * @param right  Right edge.
     * @param bottom Bottom edge.
     */
    public Rect(LayoutEngine engine, int left, int top, int right, int bottom)
    {
        // The engine argument is not stored.
        super();
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    // ------------------------------------------------------------------------
    // Size getters
    // ------------------------------------------------------------------------
    /**
     * Returns the width of the rectangle (never negative).
     * @return The absolute value of right - left.
     */
    public final int getWidth()
    {
        // The absolute value keeps swapped edges positive: left 10 and right 4 give 6.
        return Math.abs(right - left);
    }

    /**
     * Returns the height of the rectangle (never negative).
     * @return The absolute value of bottom - top.
     */
    public final int getHeight()
    {
        // Top 20 and bottom 5 give 15, the same as top 5 and bottom 20.
        return Math.abs(bottom - top);
    }

    /**
     * Returns the rectangle as a string for debugging.
     */
    public final String toString()
    {
        StringBuffer s = new StringBuffer();
        // The order is top, left, bottom, right, not the constructor's left, top, right, bottom.
        s.append("top = ");
        s.append(top);
        s.append(", left = ");
        s.append(left);
        s.append(", bottom = ");
        s.append(bottom);
        s.append(", right = ");
        s.append(right);

        return s.toString();
    }

}
