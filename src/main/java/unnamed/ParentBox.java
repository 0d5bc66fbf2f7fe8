package unnamed;

/**
 * The box of an element that holds children: besides the cached style it keeps the content width
 * its children are laid out in (width), and brings its bounds up to date after the children moved.
 */
public class ParentBox extends LayoutBox {
    public ParentBox(LayoutNode n) {
        super(n);
    }

    protected void loadStyle() {
        super.loadStyle();
        if (this.node != null) {
            this.width = this.node.getContainingBlock().getContextSize(this.node) - (this.marginBottom + this.paddingRight);
        }
    }

    /**
     * Recomputes the element's extent from its laid-out children (inline elements) or refreshes
     * the children's extents (blocks), then the bounds of this box.
     */
    public final void updateLayout() {
        if (this.node instanceof ElementNode) {
            ((ElementNode) this.node).updateLayout();
        }
        this.computeBounds();
    }
}
