package unnamed;

import java.util.Vector;

/**
 * Block formatting: stacks block children, puts inline children into line boxes through a
 * LineBuilder, places floats beside the lines and lays out positioned children out of the flow.
 * One engine serves a page; nested calls made through the children share only its floats.
 */
public final class LayoutEngine {
    /**
     * Float margin boxes of the page layout under way. Floats belong to the page's formatting
     * context, so lines of later blocks beside them are narrowed too.
     */
    private final Vector floats = new Vector();

    /** The renderer is not kept: the nodes reach the view themselves. */
    public LayoutEngine(PageRenderer renderer) {
    }

    /** Starts a new page layout: forgets the floats of the previous one. */
    public final void clear() {
        this.floats.removeAllElements();
    }

    /**
     * Lays out kids inside node's content box at x, y, width wide. Returns the content extent: the
     * full width when fixed, otherwise the widest line or block (shrink-to-fit), and the height used.
     */
    public final Rect layout(ElementNode node, Vector kids, int x, int y, int width, boolean fixed) {
        ParentBox widget = node.getLayout();
        Vector floats = this.floats;
        int firstFloat = floats.size();
        LineBuilder line = new LineBuilder(widget, x, y, x + width, floats);
        int bottom = y;
        int n = kids == null ? 0 : kids.size();
        for (int i = 0; i < n; i++) {
            LayoutNode kid = (LayoutNode) kids.elementAt(i);
            LayoutBox box = kid.getCache();
            box.loadStyle();
            if (box.display == "none") {
                continue;
            }
            if (box.isAbsolute()) {
                // Out of the flow: placed at its static position, then anchored by its offsets.
                int sx = line.isEmpty() ? x : line.x;
                box.setLocation(sx + box.marginBottom + box.innerWidth, line.top + box.marginRight + box.padLeft);
                paintIsolated(box, floats, fixed);
                box.setScrollOffset(kid.getX(), kid.getY());
                continue;
            }
            if (box.isFloated()) {
                layoutFloat(line, box);
                continue;
            }
            if (box.isDisplayed() && !(kid instanceof Spacer)) {
                line.moveDown(clearance(box, floats, x, x + width));
                placeBlock(box, x, line.top, fixed);
                line.moveDown(line.top + box.outerHeight);
                line.maxRight = Math.max(line.maxRight, x + box.totalWidth);
                continue;
            }
            layoutItem(widget, line, box, fixed);
        }
        line.flushLine();
        bottom = Math.max(line.top, bottom);
        // The block encloses the floats placed inside it.
        for (int i = firstFloat; i < floats.size(); i++) {
            Bounds f = (Bounds) floats.elementAt(i);
            if (f.left >= x && f.right <= x + width) {
                bottom = Math.max(bottom, f.bottom);
                line.maxRight = Math.max(line.maxRight, f.right);
            }
        }
        int right = fixed ? x + width : Math.min(line.maxRight, x + Math.max(width, 0));
        return new Rect(this, x, y, Math.max(right, x), bottom);
    }

    /**
     * Lays out a float or positioned box on its own: floats around it do not narrow its lines, and
     * floats inside it stay inside.
     */
    private static void paintIsolated(LayoutBox box, Vector floats, boolean force) {
        Vector outer = new Vector(floats.size());
        for (int i = 0; i < floats.size(); i++) {
            outer.addElement(floats.elementAt(i));
        }
        floats.removeAllElements();
        box.paint(null, force);
        floats.removeAllElements();
        for (int i = 0; i < outer.size(); i++) {
            floats.addElement(outer.elementAt(i));
        }
    }

    /** Places a block's margin box at x, y and lays it out. */
    private static void placeBlock(LayoutBox box, int x, int y, boolean fixed) {
        box.setLocation(x + box.marginBottom + box.innerWidth, y + box.marginRight + box.padLeft);
        box.paint(null, fixed);
    }

    /**
     * The y a box with clear (boxSizing holds it) must start at: below the floats between left and
     * right on the sides it clears. A float on the left half counts as a left float.
     */
    private static int clearance(LayoutBox box, Vector floats, int left, int right) {
        String clear = box.boxSizing;
        int y = Integer.MIN_VALUE;
        if (clear != "left" && clear != "right" && clear != "both") {
            return y;
        }
        for (int i = 0; i < floats.size(); i++) {
            Bounds f = (Bounds) floats.elementAt(i);
            if (f.right <= left || f.left >= right) {
                continue;
            }
            boolean leftFloat = f.left + f.right < left + right;
            if (clear == "both" || (clear == "left") == leftFloat) {
                y = Math.max(y, f.bottom);
            }
        }
        return y;
    }

    /**
     * A float is laid out shrink-to-fit, then put at the left or right edge of the line's block at
     * the current line (below the open line if it does not fit beside it); later lines are
     * narrowed beside it.
     */
    private static void layoutFloat(LineBuilder line, LayoutBox box) {
        if (!line.isEmpty() && line.x + box.totalWidth > line.right) {
            line.flushLine();
        }
        int top = Math.max(line.top, clearance(box, line.floats, line.blockLeft, line.blockRight));
        box.setLocation(line.blockLeft + box.marginBottom + box.innerWidth, top + box.marginRight + box.padLeft);
        paintIsolated(box, line.floats, false);
        int w = box.totalWidth;
        Bounds edges = new Bounds(line.blockLeft, top, line.blockRight, top);
        line.narrow(edges);
        int fx = box.cssFloat == "right" ? edges.right - w : edges.left;
        box.node.translate(fx - line.blockLeft, 0);
        box.computeBounds();
        line.floats.addElement(new Bounds(fx, top, fx + w, top + box.outerHeight));
    }

    /**
     * Shifts every relatively positioned kid by its offsets, once its place in the flow is known.
     */
    public static void resolveRelative(Vector kids) {
        int n = kids == null ? 0 : kids.size();
        for (int i = 0; i < n; i++) {
            LayoutNode kid = (LayoutNode) kids.elementAt(i);
            if (kid.getPosition() == "relative") {
                kid.getCache().invalidate();
            }
        }
    }

    /**
     * After relative offsets moved things, brings the cached bounds of the floated kids up to date:
     * hit testing and the content height read them.
     */
    public static void flushFloats(Vector kids) {
        int n = kids == null ? 0 : kids.size();
        for (int i = 0; i < n; i++) {
            LayoutBox box = ((LayoutNode) kids.elementAt(i)).getCache();
            if (box.isFloated()) {
                box.reflow();
            }
        }
    }

    /**
     * Lays out one item of an inline run on the container's current line. Markers open and close
     * an inline element; an inline element lays its children out on the same lines; a line break
     * ends the line; a block inside the run gets lines of its own; anything else is a box placed
     * at the pen, on the next line when it does not fit. Without a container the item is laid out
     * where it stands.
     */
    public static void layoutItem(ParentBox widget, LineBuilder line, LayoutBox box, boolean force) {
        if (box == null) {
            return;
        }
        if (box instanceof InlineStartMarker) {
            if (line != null) {
                line.ensureLine();
                ((InlineStartMarker) box).place(line);
            }
            return;
        }
        LayoutNode node = box.node;
        if (line == null) {
            box.paint(null, force);
            return;
        }
        box.loadStyle();
        if (box.display == "none") {
            return;
        }
        if (box.isFloated()) {
            layoutFloat(line, box);
            return;
        }
        if (box.isAbsolute()) {
            // Out of the line: laid out at the pen, then anchored by its own offsets.
            box.setLocation(line.x + box.marginBottom + box.innerWidth, line.top + box.marginRight + box.padLeft);
            paintIsolated(box, line.floats, force);
            box.setScrollOffset(node.getX(), node.getY());
            return;
        }
        if (box.isDisplayed() && !(node instanceof Spacer)) {
            line.moveDown(line.top);
            placeBlock(box, line.blockLeft, line.top, force);
            line.moveDown(line.top + box.outerHeight);
            return;
        }
        line.ensureLine();
        box.setLocation(line.x + box.marginBottom + box.innerWidth, line.top + box.marginRight + box.padLeft);
        box.paint(line, force);
        if (node instanceof ElementNode) {
            // An inline element: its markers and children went on the lines.
            return;
        }
        if (!(node instanceof TextElement) && !line.isEmpty() && line.x + box.totalWidth > line.right) {
            line.flushLine();
            line.ensureLine();
            box.setScrollOffset(line.x + box.marginBottom + box.innerWidth, line.top + box.marginRight + box.padLeft);
        }
        line.add(box);
        if (node instanceof Spacer) {
            line.flushLine();
        }
    }
}
