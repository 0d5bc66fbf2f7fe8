package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The soft key bar at the bottom of the screen: the left and right soft keys in one row, and above
 * it the bar's content (an ad), if any. Scripts reach it as window.softKeyBar (leftSoftKey,
 * rightSoftKey); window.toolbar shows or hides it.
 */
public final class SoftKeyBar extends ElementNode {
    private static final Font KEY_FONT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    private static final int BAR_COLOR = 0xd0d0d0;
    private static final int KEY_COLOR = 0x000000;

    public SoftKey leftKey = null;
    public SoftKey rightKey = null;
    /** The content nodes shown above the key row. */
    public Vector items;
    private boolean shown = true;

    public SoftKeyBar() {
        super();
        this.tagName = "SOFTKEYBAR";
        items = this.children;
    }

    /** Makes key the soft key for KEY_SOFT_LEFT or KEY_SOFT_RIGHT; a null key clears it. */
    public final void setKey(SoftKey key, int keyCode) {
        if (key != null)
            key.setParent(this);
        if (keyCode == KeyCanvas.KEY_SOFT_LEFT)
            leftKey = key;
        else if (keyCode == KeyCanvas.KEY_SOFT_RIGHT)
            rightKey = key;
    }

    /** Replaces the content shown above the key row. */
    public final void setContent(LayoutNode node) {
        items.removeAllElements();
        if (node != null)
            addChild(node);
    }

    /** Whether the bar has content above the key row. */
    public final boolean hasContent() {
        return items.size() > 0;
    }

    public final void setShown(boolean shown) {
        this.shown = shown;
    }

    public final boolean isShown() {
        return shown;
    }

    /** A hidden bar is not rendered, so its content takes no focus. */
    public final boolean isRendered() {
        return shown && super.isRendered();
    }

    /** The height of the key row (0 while hidden). */
    public final int getKeyRowHeight() {
        return shown ? KEY_FONT.getHeight() + 4 : 0;
    }

    /** The height of the whole bar: the key row plus the content (0 while hidden). */
    public final int getChildCount() {
        if (!shown)
            return 0;
        int height = getKeyRowHeight();
        for (int i = 0; i < items.size(); i++)
            height += Math.max(getChild(i).computeWidth(), KEY_FONT.getHeight());
        return height;
    }

    /** Paints the bar in screen coordinates at the bottom of the screen. */
    public final void paint(Graphics g) {
        int total = getChildCount();
        if (total == 0)
            return;
        int row = getKeyRowHeight();
        int top = KeyCanvas.screenHeight - total;
        g.setClip(0, top, KeyCanvas.screenWidth, total);
        g.setColor(BAR_COLOR);
        g.fillRect(0, top, KeyCanvas.screenWidth, total);

        // content, each node moved to the top of the bar
        int y = top;
        for (int i = 0; i < items.size(); i++) {
            LayoutNode node = getChild(i);
            int dx = -node.getX(), dy = y - node.getY();
            g.translate(dx, dy);
            node.paint(g, 0x2F);
            g.translate(-dx, -dy);
            y += Math.max(node.computeWidth(), KEY_FONT.getHeight());
        }

        g.setColor(KEY_COLOR);
        g.drawLine(0, KeyCanvas.screenHeight - row, KeyCanvas.screenWidth, KeyCanvas.screenHeight - row);
        g.setFont(KEY_FONT);
        int keyY = KeyCanvas.screenHeight - row + 2;
        if (leftKey != null)
            leftKey.paintLabel(g, 2, keyY, Graphics.TOP | Graphics.LEFT);
        if (rightKey != null)
            rightKey.paintLabel(g, KeyCanvas.screenWidth - 2, keyY, Graphics.TOP | Graphics.RIGHT);
        g.setClip(0, 0, KeyCanvas.screenWidth, KeyCanvas.screenHeight);
    }

    public final ScriptValue getMember(String name) {
        ScriptRuntime runtime = getScriptContext();
        if (runtime == null)
            return null;
        if (name.equals("leftSoftKey") || name.equals("rightSoftKey")) {
            SoftKey key = name.equals("leftSoftKey") ? leftKey : rightKey;
            return key == null ? runtime.nullValue : runtime.wrapNative(key);
        }
        return super.getMember(name);
    }

    public final void setMember(String name, ScriptValue value) {
        if (name.equals("leftSoftKey") || name.equals("rightSoftKey")) {
            SoftKey key = value == null || value.isNull() || value.getType() == 2 ? null
                    : (SoftKey) ((ContainerNode) value.getObject()).getNative();
            setKey(key, name.equals("leftSoftKey") ? KeyCanvas.KEY_SOFT_LEFT : KeyCanvas.KEY_SOFT_RIGHT);
        }
        else
            super.setMember(name, value);
    }
}
