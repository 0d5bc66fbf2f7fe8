package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The view a page is laid out in and painted through. It is the body's parent node, so it also
 * answers as the root containing block: its box is the page area (the screen less the soft-key
 * bar), and it holds the page's element registry, script host and layout engine. Layout requests
 * only mark the page dirty; the page lays itself out again in its next relayout.
 * refresh (LayoutNode's) drops the renderer's own box, so a new screen size is read again.
 */
public final class PageRenderer extends LayoutNode implements HostView {
    private final BrowserPage page;

    public PageRenderer(BrowserPage page) {
        this.page = page;
        this.tagName = "#document";
    }

    public final LayoutNode createVariant(boolean deep) {
        return null;
    }

    protected final Style getStyleSheet() {
        return null;
    }

    protected final LayoutBox createBox() {
        return new ParentBox(this);
    }

    /** Paints the page's body. */
    protected final void paintContent(Graphics graphics, int flags) {
        BrowserContext ctx;
        if ((ctx = this.page.getPage()) != null && ctx.getBody() != null) {
            ctx.getBody().paint(graphics, flags);
        }
    }

    // --- HostView ---

    public final void addNamedElement(String id, DataProvider element) {
        BrowserContext ctx;
        if ((ctx = this.page.getPage()) != null) {
            ctx.registerElement(id, element);
        }
    }

    public final void removeNamedElement(String id, DataProvider element) {
        BrowserContext ctx;
        if ((ctx = this.page.getPage()) != null) {
            ctx.unregisterElement(id, element);
        }
    }

    public final LayoutEngine getLayoutEngine() {
        return this.page.layoutEngine;
    }

    public final ScriptRuntime getHost() {
        return this.page.getScriptEngine();
    }

    public final int getWidth() {
        return KeyCanvas.screenWidth;
    }

    /** The screen height less the soft-key bar. */
    public final int getHeight() {
        return KeyCanvas.screenHeight - this.page.getTopOffset();
    }

    public final Bounds getBounds() {
        return new Bounds(0, 0, getWidth(), getHeight());
    }

    public final int getScrollY() {
        return this.page.scrollOffset;
    }

    /** True when the box meets the page area on screen (fixed boxes, screen coordinates). */
    public final boolean isVisible(final int x, final int y, final int w, final int h) {
        return x < getWidth() && x + w > 0 && y < getHeight() && y + h > 0;
    }

    /** True when the box meets the scrolled view (page coordinates). */
    public final boolean isClipped(int x, int y, int width, int height) {
        int top = getScrollY();
        return x < getWidth() && x + width > 0 && y < top + getHeight() && y + height > top;
    }

    public final void repaint() {
        this.page.repaint();
    }

    public final void flush() {
        this.page.repaint();
        this.page.serviceRepaints();
    }

    public final void show() {
        AppContext.getDisplay().setCurrent(this.page);
    }

    public final void hide() {
        AppContext.getDisplay().setCurrent(null);
    }

    /** A node changed (LayoutNode.refresh): lay the page out again and repaint. */
    public final void focus() {
        reset();
        repaint();
    }

    /** Marks every layout stage of the page dirty. */
    public final void reset() {
        this.page.scriptDirty = true;
        this.page.styleDirty = true;
        this.page.sizeDirty = true;
        this.page.elementListDirty = true;
    }

    /** The focused element's style changed: the page is laid out again. */
    public final void notifyChange() {
        this.page.styleDirty = true;
        this.page.sizeDirty = true;
        this.page.elementListDirty = true;
        repaint();
    }

    /** The area a paint covers: the page area on screen. */
    public final Bounds getClipRect() {
        return getBounds();
    }

    // --- ParentNode: the root containing block ---

    public final HostView getOwnerDocument() {
        return this;
    }

    public final HostView getViewport() {
        return this;
    }

    public final ParentBox getLayout() {
        return (ParentBox) getCache();
    }

    public final Bounds getRoot() {
        return getBounds();
    }

    public final int getChildCount() {
        return getHeight();
    }

    public final int getIndex() {
        return getWidth();
    }

    public final int indexOf(Layoutable child) {
        return getChildCount();
    }

    /** The page width less the child's horizontal padding and borders. */
    public final int getContextSize(DataProvider child) {
        CssLength len;
        int right = (len = (CssLength) child.getItem(65584)) != null ? len.resolveAgainstContext(this) : 0;
        int left = (len = (CssLength) child.getItem(65583)) != null ? len.resolveAgainstContext(this) : 0;
        int borders = 0;
        if (child instanceof LayoutNode) {
            borders = ((LayoutNode) child).getBorderLeftWidth() + ((LayoutNode) child).getBorderRightWidth();
        }
        return getWidth() - (right + left + borders);
    }

    public final int getContextWidth() {
        return getHeight();
    }
}
