package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The input element. Its type picks the peer that sizes, paints and activates it: CheckBox for
 * check boxes, RingPainter for radio buttons, ControlPeer for buttons, DrawableElement for hidden
 * inputs and a TextFieldEditor for text and password fields. Keys go to the peer's isHit, a click
 * (fire key or pointer) to its isFocusable.
 */
public class Element extends BaseElement {

    /** The content box of the last paint, with its text alignment and font. */
    public static final class Box {
        public int x;
        public int y;
        public int width;
        public int height;
        public String textAlign;
        public Font font;
    }

    public String type;
    /** The current value; a text field keeps it equal to its text. */
    public String value;
    protected String defaultValue;
    public boolean checked;
    public boolean defaultChecked;
    public Renderable peer;
    public int childIndex;
    public final Box bounds = new Box();
    /** TextBox constraints (MIDP TextField constants) and initial input mode of a text field. */
    protected int options;
    protected String inputMode;

    public Element() {
        this("text", "", null);
    }

    public Element(String type, String value, Style style) {
        this.tagName = "INPUT";
        this.type = type;
        this.value = value;
        this.defaultValue = value;
        this.attached = !"hidden".equals(type);
        createPeer();
        setInlineStyle(style);
    }

    protected Element(Element source) {
        super(source);
        this.type = source.type;
        this.value = source.value;
        this.defaultValue = source.defaultValue;
        this.checked = source.checked;
        this.defaultChecked = source.defaultChecked;
        this.options = source.options;
        this.inputMode = source.inputMode;
        createPeer();
    }

    public LayoutNode createVariant(boolean deep) {
        return new Element(this);
    }

    protected void createPeer() {
        if ("checkbox".equals(type)) {
            peer = new CheckBox(this);
        } else if ("radio".equals(type)) {
            peer = new RingPainter(this);
        } else if ("button".equals(type) || "submit".equals(type) || "reset".equals(type)) {
            peer = new ControlPeer(this);
        } else if ("hidden".equals(type)) {
            peer = new DrawableElement(this);
        } else {
            peer = new TextFieldEditor(this, 256);
        }
    }

    public final String getType() {
        return type;
    }

    /** What the form submits: the peer's text (null for buttons and unchecked boxes). */
    public final String getValue() {
        return peer.getText();
    }

    public final String getText() {
        return value;
    }

    public void reset() {
        peer.refresh();
    }

    protected final Style getDefaultStyle() {
        return peer.getFocusState();
    }

    /**
     * Before the element is in a tree, checked is also its default (the markup's attribute).
     */
    public final void setChecked(boolean checked) {
        this.checked = checked;
        if (checked && form != null && "radio".equals(type)) {
            form.uncheckOtherRadios(this);
        }
        HostView view;
        if (parent == null) {
            defaultChecked = checked;
        } else if ((view = getViewport()) != null) {
            view.repaint();
        }
    }

    public final void setOptions(int options) {
        this.options = options;
    }

    public final void setInputMode(String mode) {
        this.inputMode = mode;
    }

    /** The peer sets the size. */
    public void onInvalidate(LineBuilder container, boolean changed) {
        peer.reset();
        super.onInvalidate(container, changed);
    }

    protected boolean handleKeyPress(int keyCode) {
        return peer.isHit(keyCode);
    }

    protected boolean handleClick(int code) {
        return peer.isFocusable();
    }

    /** Takes the content box from the computed state, then lets the peer paint. */
    protected void paintContent(Graphics g, int flags) {
        ComputedStyle state = layoutState;
        bounds.x = state.innerLeft;
        bounds.y = state.innerTop;
        bounds.width = state.width;
        bounds.height = state.height;
        bounds.textAlign = state.backgroundColor;
        bounds.font = state.font;
        peer.paint(g);
    }

    /** Sets the element's text colour and font. */
    static void prepareGraphics(Element e, Graphics g) {
        e.applyTextStyle(g);
    }

    /** Readies g for a control's label (colour and font). */
    static void paintElement(Element e, Graphics g) {
        prepareGraphics(e, g);
    }

    /** Draws the element's border lines around its content box, then readies g for drawing. */
    static void paintBorders(Element e, Graphics g) {
        Box b = e.bounds;
        e.paintBorderLines(g, b.x, b.y, b.x + b.width, b.y + b.height);
        prepareGraphics(e, g);
    }

    public ScriptValue getMember(String name) {
        ScriptRuntime runtime = getScriptContext();
        if (runtime == null) {
            return null;
        }
        if (name.equals("value")) {
            return value == null ? runtime.errorResult : new ScriptValue(runtime, value);
        } else if (name.equals("checked")) {
            return new ScriptValue(runtime, checked);
        }
        return super.getMember(name);
    }

    public void setMember(String name, ScriptValue v) {
        if (name.equals("value")) {
            if (peer instanceof TextFieldEditor) {
                ((TextFieldEditor) peer).setText(v.asString());
            } else {
                value = v.asString();
            }
            refresh();
        } else if (name.equals("checked")) {
            setChecked(v.isTrue());
        } else if (name.equals("type")) {
            // Interned: the type is compared by reference elsewhere (EventTarget).
            type = v.asString().intern();
            attached = !"hidden".equals(type);
            createPeer();
            refresh();
        } else {
            super.setMember(name, v);
        }
    }
}
