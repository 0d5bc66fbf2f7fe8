/*
 * Draws the owner element's focus ring, outline and background as ellipses fitted to its bounds.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class RingPainter extends CheckBox {
    private final Element owner;

    /**
     * Creates a focus-ring helper for the supplied element.
     */
    protected RingPainter(Element element) {
        super(element);
        this.owner = element;
    }

    public final void paint(Graphics g) {
        // Nothing is drawn unless the owner has focus; the ellipse is inset by one pixel and
        // shrunk by three, so bounds 10,10,40,20 give an arc at 11,11 of 37 by 17.
        if (this.owner.focused) {
            int x = this.owner.bounds.x;
            int y = this.owner.bounds.y;
            int width = this.owner.bounds.width;
            int height = this.owner.bounds.height;
            Element.paintBorders(this.owner, g);
            g.drawArc(x + 1, y + 1, width - 3, height - 3, 0, 360);
            g.fillArc(x + 1, y + 1, width - 3, height - 3, 0, 360);
        }

    }

    public final void paintOutline(Graphics g, int left, int top, int right, int bottom) {
        g.setColor(this.owner.boxModel.padLeft);
        // The ellipse starts one pixel outside the left and top edges, so left 10 and right 30
        // give x 9 and width 21.
        g.drawArc(left - 1, top - 1, right - (left - 1), bottom - (top - 1), 0, 360);
    }

    public final void paintBackground(Graphics g) {
        // A transparent color skips the fill; otherwise the ellipse starts one pixel outside the
        // top and left edges.
        if (this.owner.layoutState.verticalAlign != Color.TRANSPARENT.getRgb()) {
            g.setColor(this.owner.layoutState.verticalAlign);
            g.fillArc(this.owner.bounds.x - 1, this.owner.bounds.y - 1, this.owner.bounds.width + 1, this.owner.bounds.height + 1, 0, 360);
        }

    }
}
