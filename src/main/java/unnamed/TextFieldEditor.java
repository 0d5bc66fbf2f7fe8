package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * The peer of a text or password input, and the base of WrappedTextLayout. The text is
 * buffer[0..length) and cursor indexes into it. Left and right move the cursor; activating the
 * field opens a native TextBox, whose OK copies the text back and fires onchange
 * (TextBoxCommandListener, ChangeEventRunner).
 */
public class TextFieldEditor implements Renderable {
    private final Element owner;
    protected char[] buffer;
    protected int length;
    protected int cursor;
    protected boolean overwriteMode;

    /** Width of a field in 'W's when no style width is set. */
    private static final int COLUMNS = 20;

    public TextFieldEditor(Element owner, int capacity) {
        this.owner = owner;
        this.buffer = new char[capacity];
        setText(owner.value);
    }

    static Element getOwner(TextFieldEditor editor) {
        return editor.owner;
    }

    /** Text beyond the capacity is cut off; the owner's value follows the text. */
    public void setText(String text) {
        if (text == null) {
            text = "";
        }
        length = Math.min(text.length(), buffer.length);
        text.getChars(0, length, buffer, 0);
        if (cursor > length) {
            cursor = length;
        }
        owner.value = new String(buffer, 0, length);
    }

    /** Takes the text the native editor returned. */
    final void setTextInternal(String text) {
        setText(text);
    }

    public final String getText() {
        return new String(buffer, 0, length);
    }

    public final LayoutBox getStyle() {
        return owner.getCache();
    }

    public final boolean dispatch(Event event) {
        return owner.fireEvent(event);
    }

    public boolean moveLeft() {
        if (cursor > 0) {
            cursor--;
            return true;
        }
        return false;
    }

    public boolean moveRight() {
        if (cursor < length) {
            cursor++;
            return true;
        }
        return false;
    }

    /** One line high; COLUMNS 'W's wide, at most the width available. */
    public void reset() {
        Font font = getStyle().font;
        owner.height = Math.min(owner.getContainingBlock().resolveWidth(owner), font.charWidth('W') * COLUMNS + 2);
        owner.width = font.getHeight() + 2;
    }

    public Style getFocusState() {
        return DefaultStyles.TABLE_STYLE;
    }

    public final void refresh() {
        setText(owner.defaultValue);
    }

    /**
     * Opens the native editor on the text; password fields mask, setOptions and setInputMode
     * give the constraints and input mode. Returns false.
     */
    public final boolean isFocusable() {
        int constraints = owner.options;
        if ("password".equals(owner.type)) {
            constraints |= TextField.PASSWORD;
        }
        TextBox box;
        try {
            box = new TextBox(null, getText(), buffer.length, constraints);
        } catch (IllegalArgumentException e) {
            // The text does not fit the constraints (e.g. letters in a numeric field).
            box = new TextBox(null, "", buffer.length, constraints);
        }
        if (owner.inputMode != null) {
            box.setInitialInputMode(owner.inputMode);
        }
        Command ok = new Command("OK", Command.OK, 1);
        box.addCommand(ok);
        box.addCommand(new Command("Cancel", Command.CANCEL, 2));
        box.setCommandListener(new TextBoxCommandListener(this, ok, box, Navigator.getInstance().getCanvas()));
        AppContext.getDisplay().setCurrent(box);
        return false;
    }

    /**
     * Paints one line, masked for passwords, scrolled so the cursor stays in the box; the cursor
     * shows while focused.
     */
    public void paint(Graphics g) {
        Element.Box b = owner.bounds;
        Element.prepareGraphics(owner, g);
        Font font = g.getFont();
        char[] shown = buffer;
        if ("password".equals(owner.type)) {
            shown = new char[length];
            for (int i = 0; i < length; i++) {
                shown[i] = '*';
            }
        }
        int cursorX = font.charsWidth(shown, 0, cursor);
        int x = b.x + 1 - Math.max(0, cursorX - (b.width - 3));
        int y = b.y + (b.height - font.getHeight()) / 2;
        Bounds clip = ArrayHelper.getClipRect(g);
        g.clipRect(b.x, b.y, b.width, b.height);
        g.drawChars(shown, 0, length, x, y, Graphics.LEFT | Graphics.TOP);
        if (owner.isFocused()) {
            paintCursor(g, shown, x + cursorX, y);
        }
        ArrayHelper.restoreClip(g, clip);
    }

    /** A bar before the character at the cursor (nothing turns overwriteMode on). */
    protected final void paintCursor(Graphics g, char[] chars, int x, int y) {
        g.drawLine(x, y, x, y + g.getFont().getHeight() - 1);
    }

    /**
     * Left and right (KEY_SELECT) move the cursor. Returns true when the key is not used, so
     * other keys, and moves past either end, go on to the page.
     */
    public boolean isHit(int keyCode) {
        if (keyCode == KeyCanvas.KEY_LEFT) {
            return !moveLeft();
        }
        if (keyCode == KeyCanvas.KEY_SELECT) {
            return !moveRight();
        }
        return true;
    }
}
