/*
 * A block-level "BR" layout node that paints nothing and has no height. It takes the block style
 * sheet and no default cascade, and createVariant returns a copy made through the LayoutNode copy
 * constructor, whatever the deep flag is.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Spacer extends LayoutNode {

    public Spacer()
    {
        this((Style)null);
    }

    public Spacer(Style inlineStyle)
    {
        this.tagName = "BR";
        this.setInlineStyle(inlineStyle);
        this.blockLevel = true;
    }

    private Spacer(Spacer source)
    {
        super(source);
    }

    public final LayoutNode createVariant(boolean deep)
    {
        return new Spacer(this);
    }

    protected final Style getStyleSheet()
    {
        return DefaultStyles.BLOCK_STYLE;
    }

    protected final Style getDefaultCascade()
    {
        return null;
    }

    /**
     * The extent is taken from the font height of the cached style alone, and the height is fixed
     * at 0.
     */
    public final void onInvalidate(LineBuilder container, boolean force)
    {
        this.width = this.getCache().font.getHeight();
        this.height = 0;
    }

    protected final void paintContent(Graphics graphics, int offset)
    {
    }

    protected final void paintBackground(Graphics graphics)
    {
    }

    public final void paintBorders(Graphics graphics)
    {
    }
}
