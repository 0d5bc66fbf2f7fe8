/*
 * Horizontal rule node drawn as a single line, using the default rule style sheet; createVariant
 * copies it through the copy constructor.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class HorizontalRule extends LayoutNode {
    private HorizontalRule(HorizontalRule source) {
        super(source);
    }

    public HorizontalRule(Style style) {
        this.tagName = "HR";
        this.setInlineStyle(style);
    }

    public final LayoutNode createVariant(boolean deep) {
        return new HorizontalRule(this);
    }

    protected final Style getStyleSheet() {
        return DefaultStyles.RULE_STYLE;
    }

    public final void onInvalidate(LineBuilder viewportWidth, boolean lineStyle) {
        // Width is fixed at 3 and height is measured by the containing block before the superclass
        // layout runs, so that layout sees both values.
        this.width = 3;
        this.height = this.getContainingBlock().measureHeight(this);
        super.onInvalidate(viewportWidth, lineStyle);
    }

    public final void paintContent(Graphics g, int xOffset) {
        this.applyTextStyle(g);
        int x = this.layoutState.innerLeft;
        int y = this.layoutState.innerTop;
        int width = this.layoutState.marginRight;
        // The line is drawn one pixel below the inner top and extends layoutState.marginRight
        // pixels right of the inner left.
        g.drawLine(x, y + 1, x + width, y + 1);
    }
}
