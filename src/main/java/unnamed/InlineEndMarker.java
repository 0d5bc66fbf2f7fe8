package unnamed;

/**
 * Zero-size marker laid out after an inline element's children: it closes the element's right
 * padding, border and margin on the line and sizes the element to the children it holds.
 */
public final class InlineEndMarker extends InlineStartMarker {

    public InlineEndMarker(ElementNode owner) {
        super(owner);
    }

    protected void place(LineBuilder line) {
        LayoutBox box = this.node.getCache();
        line.x += box.borderLeft + box.innerHeight + box.paddingRight;
        this.contentX = line.x;
        this.contentY = line.top;
        ((ElementNode) this.node).getLayout().updateLayout();
        line.closeInline((ElementNode) this.node);
    }
}
