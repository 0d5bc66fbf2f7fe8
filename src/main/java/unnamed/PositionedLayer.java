package unnamed;

import java.util.Vector;

/**
 * The paint list of an element that starts a stacking layer (z-index, fixed or absolute): after
 * layout it anchors a positioned owner by its offsets, now that its size is known, and orders the
 * list so that higher z-indexes, and positioned boxes within one z-index, paint later (on top)
 * and are hit first. The sort is stable, so document order holds otherwise.
 */
public final class PositionedLayer extends MergeSorter {
    private final ElementNode owner;

    public PositionedLayer(ElementNode owner) {
        this.owner = owner;
    }

    public final void layout(Vector nodes) {
        LayoutBox box = this.owner.getCache();
        if (box.isAbsolute()) {
            // Right and bottom offsets need the final size; moveTo carries the children along.
            box.setScrollOffset(this.owner.getX(), this.owner.getY());
        }
        sort(nodes);
    }

    public final int compare(Object a, Object b) {
        return order((LayoutNode) a) - order((LayoutNode) b);
    }

    private static int order(LayoutNode node) {
        LayoutBox box = node.getCache();
        return box.zIndex * 2 + (box.isAbsolute() || node.getPosition() == "relative" ? 1 : 0);
    }
}
