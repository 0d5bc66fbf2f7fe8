package unnamed;

import java.util.Vector;

/**
 * Builds the line boxes of one block: items are placed left to right at the pen, and flushLine
 * aligns the finished line (text-align across, vertical-align within the line) and moves the next
 * line below its tallest item. Floats of the block narrow the lines they reach.
 */
public final class LineBuilder {
    /** The block whose lines these are. */
    private final ParentBox block;
    final int blockLeft;
    final int blockRight;
    /** Float margin boxes of the block, as Bounds edges; each carries its side in float side. */
    final Vector floats;

    /** Current line: top, edges, pen and height. When no line is open, top is where the next starts. */
    public int top;
    public int left;
    public int right;
    public int x;
    private int lineHeight;
    private boolean open;
    private final Vector items = new Vector();
    private final Vector closed = new Vector();
    /** Rightmost pen position reached, for shrink-to-fit widths. */
    public int maxRight;

    public LineBuilder(ParentBox block, int left, int top, int right, Vector floats) {
        this.block = block;
        this.blockLeft = left;
        this.blockRight = right;
        this.top = top;
        this.maxRight = left;
        this.floats = floats;
    }

    /**
     * Opens a line in rect, the pen at rect.left. A rect starting at or above the open line's top
     * continues that line (an inline run starting at the pen). x past rect.left is the right edge
     * the caller already measured for content it will add; the extent is widened to it. rect is
     * then set to the line as placed (pen, top, right edge beside floats): callers wrap against it.
     */
    public final void startLine(ParentBox widget, Bounds rect, int x) {
        if (this.open && rect.top <= this.top) {
            if (rect.left > this.x) {
                this.x = rect.left;
            }
        } else {
            flushLine();
            rect.top = Math.max(this.top, rect.top);
            rect.right = Math.min(rect.right, this.blockRight);
            narrow(rect);
            this.top = rect.top;
            this.left = rect.left;
            this.right = rect.right;
            this.x = this.left;
            this.open = true;
        }
        this.maxRight = Math.max(this.maxRight, x);
        rect.left = this.x;
        rect.top = this.top;
        rect.right = this.right;
    }

    /** Opens a line across the whole block when none is open. */
    final void ensureLine() {
        if (!this.open) {
            startLine(this.block, new Bounds(this.blockLeft, this.top, this.blockRight, this.top), 0);
        }
    }

    public final boolean isEmpty() {
        return this.items.size() == 0;
    }

    /** Narrows r beside the floats reaching r.top: after a left float, before a right one. */
    final void narrow(Bounds r) {
        for (int i = 0; i < this.floats.size(); i++) {
            Bounds f = (Bounds) this.floats.elementAt(i);
            if (f.top <= r.top && f.bottom > r.top && f.right > this.blockLeft && f.left < this.blockRight) {
                if (f.left + f.right < this.blockLeft + this.blockRight) {
                    r.left = Math.max(r.left, f.right);
                } else {
                    r.right = Math.min(r.right, f.left);
                }
            }
        }
    }

    /** Places a laid-out box at the pen and moves the pen past it. Spaces starting a line take no room. */
    final void add(LayoutBox box) {
        ensureLine();
        if (this.x == this.left && box.node instanceof TextElement && ((TextElement) box.node).isBlank()) {
            return;
        }
        this.items.addElement(box);
        this.x += box.totalWidth;
        // Empty text runs take no height; a line break always does.
        if (box.totalWidth > 0 || box.node instanceof Spacer) {
            this.lineHeight = Math.max(this.lineHeight, box.outerHeight);
        }
    }

    /** An inline element whose children all sit on lines: resized again after the line is aligned. */
    final void closeInline(ElementNode owner) {
        this.closed.addElement(owner);
    }

    /** Moves the pen down to y, closing the open line first (blocks and clear). */
    final void moveDown(int y) {
        flushLine();
        this.top = Math.max(this.top, y);
    }

    /**
     * Closes the open line: shifts its items by text-align, aligns each by its vertical-align (top,
     * middle, bottom; anything else sits on the bottom) and starts the next line below the tallest.
     */
    public final void flushLine() {
        if (!this.open) {
            return;
        }
        this.open = false;
        this.maxRight = Math.max(this.maxRight, this.x);
        String align = this.block == null ? null : this.block.textAlign;
        int dx = 0;
        if (align == "center") {
            dx = (this.right - this.x) / 2;
        } else if (align == "right") {
            dx = this.right - this.x;
        }
        if (dx < 0) {
            dx = 0;
        }
        for (int i = 0; i < this.items.size(); i++) {
            LayoutBox box = (LayoutBox) this.items.elementAt(i);
            Object valign = box.node.getItem(65597);
            int dy = this.lineHeight - box.outerHeight;
            if (valign == "top") {
                dy = 0;
            } else if (valign == "middle") {
                dy = dy / 2;
            }
            if (dx != 0 || dy > 0) {
                box.node.translate(dx, dy > 0 ? dy : 0);
            }
        }
        for (int i = 0; i < this.closed.size(); i++) {
            ((ElementNode) this.closed.elementAt(i)).getLayout().updateLayout();
        }
        this.items.removeAllElements();
        this.closed.removeAllElements();
        this.top += this.lineHeight;
        this.lineHeight = 0;
    }
}
