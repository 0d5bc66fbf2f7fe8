/*
 * Body element node whose parent and viewport are both the page renderer. Its box is the
 * renderer's size minus resolved inset lengths, and it is recomputed on each call unless
 * setCacheEnabled has stored a snapshot. onInvalidate lays out children through the viewport's
 * layout engine and writes the laid-out extents into the height and width fields. getContentRect
 * and clipAbsoluteRect then use those fields to size the background fill drawn before the
 * children.
 */
package unnamed;

import java.util.Enumeration;

import javax.microedition.lcdui.Graphics;

public final class BodyNode extends ElementNode implements NativeObject {
    /**
     * Snapshot of getRoot taken by setCacheEnabled(true); while it is non-null, getRoot returns it
     * unchanged, so later viewport resizes are not seen until caching is turned off.
     */
    private Bounds cachedBounds;
    /**
     * Page renderer, returned both as the viewport and as the owner document; every geometry
     * method reads its size.
     */
    private HostView content;
    private int minWidth;

    public BodyNode(BrowserPage page) {
        this(page, (Style) null);
    }

    private BodyNode(BrowserPage page, Style style) {
        this.minWidth = 0;
        this.tagName = "BODY";
        this.parent = page != null ? page.getRenderer() : null;
        this.content = page != null ? page.getRenderer() : null;
        this.cachedBounds = null;
        this.setInlineStyle((Style) null);
    }

    /**
     * Sets the minimum width to a fixed value; the argument is ignored.
     */
    public final void setMinWidth(int width) {
        // Math.max(263, 10) always yields 263.
        this.minWidth = Math.max(263, 10);
    }

    /** HomePage's name for setMinWidth. */
    public final void setOptions(int width) {
        setMinWidth(width);
    }

    /**
     * Returns the minimum width.
     */
    public final int getMinWidth() {
        return this.minWidth;
    }

    public final LayoutNode createVariant(boolean deep) {
        return null;
    }

    protected final Style getStyleSheet() {
        return DefaultStyles.INLINE_STYLE;
    }

    /**
     * Enables or disables viewport-dependent cached geometry.
     */
    public final void setCacheEnabled(boolean enabled) {
        if (enabled) {
            // getRoot returns any existing snapshot, so enabling twice keeps the first one;
            // disable first to take a fresh one.
            this.cachedBounds = this.getRoot();
        } else {
            this.cachedBounds = null;
        }
    }

    /**
     * Returns the render target that backs this body element.
     */
    public final HostView getOwnerDocument() {
        return this.content;
    }

    public final Bounds getRoot() {
        if (this.cachedBounds != null) {
            return this.cachedBounds;
        } else {
            // Each inset length is resolved against the viewport bounds, and an absent item counts
            // as zero.
            Bounds viewportBounds = this.getViewport().getBounds();
            CssLength leftCoords = (CssLength) this.getItem(65579);
            int left = 0;
            if (leftCoords != null) {
                left = leftCoords.resolveAgainstRect(viewportBounds);
            }

            CssLength topCoords = (CssLength) this.getItem(65581);
            int top = 0;
            if (topCoords != null) {
                top = topCoords.resolveAgainstRect(viewportBounds);
            }

            // The third and fourth arguments are the inset-reduced width and height from getIndex
            // and getChildCount.
            return new Bounds(left, top, this.getIndex(), this.getChildCount());
        }
    }

    public final int getIndex() {
        Bounds viewportBounds = this.getViewport().getBounds();
        CssLength rightCoords = (CssLength) this.getItem(65580);
        int right = 0;
        if (rightCoords != null) {
            right = rightCoords.resolveAgainstRect(viewportBounds);
        }
        CssLength leftCoords = (CssLength) this.getItem(65579);
        int left = 0;
        if (leftCoords != null) {
            left = leftCoords.resolveAgainstRect(viewportBounds);
        }
        // Example: a view width of 240 with right 5 and left 10 gives 240 - 15 = 225.
        return this.content.getWidth() - (right + left);
    }

    public final int getChildCount() {
        Bounds viewportBounds = this.getViewport().getBounds();

        CssLength topCoords = (CssLength) this.getItem(65581);
        int top = 0;
        if (topCoords != null) {
            top = topCoords.resolveAgainstRect(viewportBounds);
        }
        CssLength bottomCoords = (CssLength) this.getItem(65578);
        int bottom = 0;
        if (bottomCoords != null) {
            bottom = bottomCoords.resolveAgainstRect(viewportBounds);
        }

        // Same rule vertically: a view height of 300 with top 20 and bottom 0 gives 280.
        return this.content.getHeight() - (top + bottom);
    }

    public final int notifyViewport() {
        // Reports the same inset-reduced width as getIndex.
        return this.getIndex();
    }

    public final HostView getViewport() {
        return this.content;
    }

    public final void release() {
        // onReady runs while parent is still set, before the link is dropped and the superclass
        // releases the rest.
        this.onReady();
        this.parent = null;
        super.release();
    }

    /**
     * Returns the lowest bottom edge among the body and its positioned
     * children.
     */
    protected final int getLines() {
        LayoutBox box;
        // Starts from the body's own bottom edge; positioned children that have no cached box or
        // bounds are skipped.
        int bottom = (box = this.getCache()).bounds.bottom;
        this.positionedChildren.size();

        for (Enumeration positioned = this.positionedChildren.elements(); positioned.hasMoreElements(); ) {
            LayoutNode node;
            if ((box = (node = (LayoutNode) positioned.nextElement()).getCache()) != null && box.bounds != null) {
                bottom = Math.max(bottom, box.bounds.bottom);
            }
        }

        return bottom;
    }

    public final void paintBorders(Graphics g) {
        LayoutBox box;
        // Edges come from the cached box: marginBottom 2 and innerWidth 3 put the left edge at 5,
        // and getMarginHeight 100 with innerHeight 3 leaves a width of 94, so the lines end at x
        // 99.
        int left = (box = this.getCache()).marginBottom + box.innerWidth;
        int width = this.getMarginHeight() - box.innerHeight - box.innerWidth;
        int top = box.marginRight + box.padLeft;
        int height = this.getMarginWidth() - box.padTop - box.padLeft;
        this.paintBorderLines(g, left, top, left + width, top + height);
    }

    /**
     * Returns the body-sized reference rectangle used by positioned content.
     */
    protected final Bounds getContentRect() {
        int depth = this.getViewport().getScrollY();
        // The height field holds the laid-out width set in onInvalidate, so the rect is at least
        // as wide as both the content and the view.
        int rectWidth = this.height;
        rectWidth = Math.max(this.content.getWidth(), rectWidth);
        // The width field holds the laid-out height plus padding: 400 minus a scroll of 50 gives
        // 350 against a 300 view, and the rect starts 50 above the view top.
        int rectHeight = this.width - depth;
        rectHeight = Math.max(this.content.getHeight(), rectHeight);
        return new Bounds(0, -depth, rectWidth, rectHeight);
    }

    /**
     * Clears the visible page area and paints the body background before
     * children are rendered.
     */
    protected final void clipAbsoluteRect(Graphics g) {
        int color = Color.WHITE.getRgb();
        Bounds rect = this.getContentRect();
        // A transparent background keeps white.
        if (this.getBackgroundColor() != Color.TRANSPARENT.getRgb()) {
            color = this.getBackgroundColor();
        }

        g.setColor(color);
        // Resetting top and bottom to the viewport limits the fill to the visible rows while
        // keeping the content width.
        rect.top = 0;
        rect.bottom = this.getViewport().getHeight();
        g.fillRect(rect.left, rect.top, rect.getWidth(), rect.getHeight());
        // Drawn after the fill so the image sits over the background color.
        this.paintBackgroundImage(g);
    }

    public final void onInvalidate(LineBuilder container, boolean changed) {
        LayoutBox box;
        int availableWidth = (box = this.getLayout()).width;
        LayoutEngine engine;
        (engine = this.getViewport().getLayoutEngine()).clear();
        Rect laidOut = engine.layout(this, this.children, box.marginBottom + box.innerWidth, box.marginRight + box.padLeft, availableWidth, true);
        // Relative offsets are resolved, and then floats are flushed, only after the main pass has
        // placed every child.
        LayoutEngine.resolveRelative(this.children);
        LayoutEngine.flushFloats(this.children);
        // The extents are stored crosswise: height gets the laid-out width, and width gets the
        // laid-out height plus two padding values, which getContentRect relies on.
        this.height = laidOut.getWidth();
        this.width = laidOut.getHeight() + box.paddingBottom + box.padTop;
        this.markDirty();
    }
}
