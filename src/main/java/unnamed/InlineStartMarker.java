package unnamed;

/**
 * Zero-size marker laid out before an inline element's children: it opens the element's left
 * margin, border and padding on the current line. Its own position is where the run started.
 */
public class InlineStartMarker extends LayoutBox {

    public InlineStartMarker(ElementNode owner) {
        super(null);
        this.node = owner;
    }

    public final LayoutBox getCache() {
        return this;
    }

    /** Called by LayoutEngine.layoutItem: records the pen and moves it past the element's left edge. */
    protected void place(LineBuilder line) {
        LayoutBox box = this.node.getCache();
        this.contentX = line.x;
        this.contentY = line.top;
        line.x += box.marginBottom + box.innerWidth + box.marginLeft;
    }

    /** Forgets the recorded position. */
    public final void invalidateLayout() {
        this.contentX = 0;
        this.contentY = 0;
    }

    public final void release() {
        invalidateLayout();
    }
}
