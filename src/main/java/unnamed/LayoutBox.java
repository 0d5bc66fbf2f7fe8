/*
 * Caches a layout node's resolved style and box metrics and turns them into outer sizes and a
 * pixel Bounds. The constructor loads style strings, line spacing and eight length properties
 * once, resolving them against the node's containing block. Every position or size change is
 * applied to the node first, and computeBounds then recomputes the derived fields, so the cached
 * sizes stay in step with the node.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public class LayoutBox {
    public LayoutNode node;
    public Font font;
    public String position;
    public String textAlign;
    public String display;
    public String cssFloat;
    public String boxSizing;
    public int zIndex;
    /**
     * Length from item 65577; hasCustomValue checks it against DefaultStyles.DEFAULT_BOX.
     */
    private CssLength lengthSpec;
    /**
     * Filled by loadBoxSizes from the node's border width getters, not from its style items.
     */
    public int innerWidth;
    public int innerHeight;
    public int padLeft;
    public int padTop;
    public int marginTop;
    public int marginLeft;
    private int borderTop;
    public int borderLeft;
    public int marginRight;
    public int marginBottom;
    public int paddingBottom;
    public int paddingRight;
    public int lineSpacing;
    /**
     * These three flags are fixed by loadStyle and are not recomputed on reflow.
     */
    private boolean absolute;
    private boolean floated;
    private boolean displayed;
    public boolean hasStyle;
    public int contentX;
    public int contentY;
    public int outerX;
    public int outerY;
    public int outerXBase;
    public int outerWidth;
    public int outerHeight;
    public int totalWidth;
    public Bounds bounds;
    /** Content width the children are laid out in; ParentBox keeps it. */
    public int width;

    public LayoutBox(LayoutNode n) {
        this.node = n;
        this.loadStyle();
    }

    /**
     * A null node leaves every field at its default.
     */
    protected void loadStyle() {
        LayoutNode node = this.node;
        if (node == null) {
            return;
        }
        this.font = node.getFont();
        this.position = (String) this.node.getItem(65589);
        this.textAlign = this.node.getTextAlign();
        this.display = (String) this.node.getItem(65570);
        this.cssFloat = (String) this.node.getItem(65571);
        this.boxSizing = (String) this.node.getItem(65569);
        this.zIndex = this.node.getZIndex();
        CssLength spacing = null;
        this.lineSpacing = 0;
        Object value;
        // Only a CssLength under child key 196619 counts as line spacing. Unit 9 means a multiple
        // of the font height, so a 14-pixel font with value 2 gives 28, and a negative multiple
        // leaves 0. Any other unit is resolved against the containing block.
        if ((value = this.node.getChildAt(196619)) instanceof CssLength) {
            spacing = (CssLength) value;
        }
        this.hasStyle = spacing != null;
        if (this.hasStyle) {
            if (spacing.unit != 9) {
                this.lineSpacing = resolveLength(spacing, this.node.getContainingBlock());
            } else if (spacing.value >= 0) {
                this.lineSpacing = this.font.getHeight() * spacing.value;
            }
        }
        this.lengthSpec = (CssLength) this.node.getItem(65577);
        this.loadBoxSizes();
        this.marginTop = this.resolveLengthProperty(65585, 0);
        this.marginLeft = this.resolveLengthProperty(65583, 0);
        this.borderTop = this.resolveLengthProperty(65582, 0);
        this.borderLeft = this.resolveLengthProperty(65584, 0);
        this.marginRight = this.resolveLengthProperty(65581, 0);
        this.marginBottom = this.resolveLengthProperty(65579, 0);
        this.paddingBottom = this.resolveLengthProperty(65578, 0);
        this.paddingRight = this.resolveLengthProperty(65580, 0);
        // These tests compare by reference, so only the same String instances as these literals
        // match.
        this.absolute = this.position == "absolute" || this.position == "fixed";
        this.floated = this.cssFloat == "left" || this.cssFloat == "right";
        this.displayed = this.node.isBlockLevel();
    }

    public final void loadBoxSizes() {
        LayoutNode node = this.node;
        this.padLeft = node.getBorderTopWidth();
        this.innerWidth = node.getBorderLeftWidth();
        this.padTop = node.getBorderBottomWidth();
        this.innerHeight = node.getBorderRightWidth();
    }
    public final void paint(LineBuilder container, boolean force) {
        if (this.node.boxModel == null) {
            this.node.toString();
        }
        this.node.onInvalidate(container, force);
        this.updateLayout();
    }

    private void updateLayout() {
        this.computeBounds();
    }

    /**
     * Adds margins, borders and padding around the two computed sizes from the node to get the
     * outer and total extents. The Bounds edges are inclusive: contentX 10, vScroll 3 and
     * totalWidth 20 give left 7 and right 26.
     */
    public void computeBounds() {
        int width = this.node.computeHeight();
        int height = this.node.computeWidth();
        this.outerX = width;
        this.outerY = height;
        this.outerWidth = width + this.marginLeft + this.borderLeft;
        this.outerXBase = height + this.marginTop + this.borderTop;
        int vScroll = this.marginBottom + this.innerWidth;
        int hScroll = this.paddingRight + this.innerHeight;
        this.totalWidth = this.outerWidth + vScroll + hScroll;

        int left = this.marginRight + this.padLeft;
        this.outerHeight = this.outerXBase + left + (this.paddingBottom + this.padTop);

        this.contentX = this.node.getX();
        this.contentY = this.node.getY();
        Bounds bounds;
        // The same Bounds is reused across calls, so anyone holding this.bounds sees later updates.
        if ((bounds = this.bounds) == null) {
            bounds = new Bounds(0, 0, 0, 0);
            this.bounds = bounds;
        }

        bounds.left = this.contentX - vScroll;
        bounds.top = this.contentY - left;
        bounds.right = bounds.left + this.totalWidth - 1;
        bounds.bottom = bounds.top + this.outerHeight - 1;
    }

    public final void reflow() {
        this.computeBounds();
    }

    /**
     * This setter and the three after it change the node first and then recompute, so the bounds
     * reflect the new node values.
     */
    public final void setLocation(int x, int y) {
        this.node.setPosition(x, y);
        this.computeBounds();
    }

    public final void setDimensions(int width, int height) {
        this.node.setOffset(width, height);
        this.computeBounds();
    }

    public final void setScrollOffset(int scrollX, int scrollY) {
        this.node.moveTo(scrollX, scrollY);
        this.computeBounds();
    }

    public final void invalidate() {
        this.node.refreshOffset();
        this.computeBounds();
    }

    public final boolean isAbsolute() {
        return this.absolute;
    }

    public final boolean isFloated() {
        return this.floated;
    }

    public final boolean isDisplayed() {
        return this.displayed;
    }

    /**
     * The comparison is by identity, so a separate length equal in value to DEFAULT_BOX still
     * counts as custom.
     */
    public final boolean hasCustomValue() {
        CssLength spec;
        if ((spec = this.lengthSpec) != null && spec != DefaultStyles.DEFAULT_BOX) {
            return true;
        }
        return false;
    }

    private static int resolveLength(CssLength length, ParentNode context) {
        return length.resolveAgainstContext(context);
    }

    /**
     * A missing property gives defaultValue; a present one is resolved against the containing
     * block through resolveAgainstContext.
     */
    private int resolveLengthProperty(int property, int defaultValue) {
        ParentNode context = this.node.getContainingBlock();

        CssLength length;
        if ((length = (CssLength) this.node.getItem(property)) != null) {
            return resolveLength(length, context);
        }
        else {
            return defaultValue;
        }
    }
}
