package unnamed;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;

/**
 * Softkey bar element that shows an image or text and dispatches its
 * identifier when activated.
 */
public final class SoftKeyBarAd extends BaseContainer {
    public SoftKeyBarAd() {
        this((String) null, (Style) null);
    }

    public SoftKeyBarAd(SoftKeySpec key) {
        this(key, (Style) null);
    }

    private SoftKeyBarAd(SoftKeySpec key, Style style) {
        // key must be non-null. An image key gets an image child; any other key gets a text child.
        super(key.getName(), null);
        if (key.isImage()) {
            this.addChild(new ImageElement(key.getSource(), true));
        } else {
            this.addChild(new TextNode(key.getText()));
        }

        this.tagName = "SOFTKEYBARAD";
        // An ad can take the focus, so it can be chosen.
        this.attached = true;
    }

    /**
     * The name and style arguments are not used; this ad starts with no children.
     */
    private SoftKeyBarAd(String name, Style style) {
        super(null, null);
        this.tagName = "SOFTKEYBARAD";
    }

    /**
     * Reports whether the ad currently has root layout state available.
     */
    public final boolean hasContent() {
        return this.layoutState != null;
    }

    /**
     * Paints every visible child.
     */
    protected final void paintContent(Graphics g, int xOffset) {
        int count = this.children.size();

        // The child count is read once before the loop, and invisible children are not painted.
        for (int index = 0; index < count; ++index) {
            LayoutNode node;
            if ((node = (LayoutNode) this.children.elementAt(index)).isVisible()) {
                node.paint(g, 47);
            }
        }

    }

    /**
     * Executes the softkey action represented by this ad.
     */
    protected final boolean handleClick(int keyCode) {
        try {
            // A ConnectionNotFoundException from dispatch is dropped, and the command is always
            // reported as handled.
            AppContext.getInstance().dispatch(getId());
        } catch (ConnectionNotFoundException ignored) {
        }

        return true;
    }
}
