/*
 * Provides a script-visible soft key node with a label and a disabled flag. It paints the label at
 * the node's top-left and passes clicks to the base node only while it is enabled. Scripts fill it
 * through init and then read or write label and disabled as members; any other member name goes to
 * LayoutNode.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A soft key: a label and an onclick handler. Scripts build one as new SoftKey(label, function)
 * and may set disabled; a disabled key ignores clicks.
 */
public final class SoftKey extends LayoutNode {
    private String label;
    private boolean disabled = false;

    public SoftKey() {
        this((String) null);
    }

    public SoftKey(String label) {
        super();
        this.label = label;
        this.tagName = "SOFTKEY";
    }

    /**
     * Used by createVariant, which copies the label and disabled flag the same way whatever deep
     * is.
     */
    private SoftKey(SoftKey other) {
        super(other);
        this.label = other.label;
        this.disabled = other.disabled;
    }

    public final LayoutNode createVariant(boolean deep) {
        return new SoftKey(this);
    }

    protected final Style getStyleSheet() {
        return DefaultStyles.CENTER_STYLE;
    }

    public final String getLabel() {
        return label;
    }

    /** Draws the label with the graphics' current font and colour. */
    final void paintLabel(Graphics g, int x, int y, int anchor) {
        if (label != null)
            g.drawString(label, x, y, anchor);
    }

    protected final void paintContent(Graphics g, int flags) {
        paintLabel(g, getX(), getY(), Graphics.TOP | Graphics.LEFT);
    }

    protected final boolean dispatchClick(int code) {
        // Returning true reports the click as handled, so a disabled key never reaches the base
        // dispatch.
        if (disabled)
            return true;
        return super.dispatchClick(code);
    }

    /** new SoftKey(label, onclick) */
    public final void init(ScriptRuntime runtime, Vector args) {
        // With no arguments the label stays as the constructor left it, null for new SoftKey().
        if (args == null)
            return;
        if (args.size() > 0)
            label = ((ScriptValue) args.elementAt(0)).asString();
        if (args.size() > 1)
            setEventProperty("onclick", (ScriptValue) args.elementAt(1));
    }

    public final ScriptValue getMember(String name) {
        ScriptRuntime runtime = getScriptContext();
        // With no runtime there is nothing to build a ScriptValue from, so null is returned.
        if (runtime == null)
            return null;
        if (name.equals("label"))
            return label == null ? runtime.errorResult : new ScriptValue(runtime, label);
        if (name.equals("disabled"))
            return new ScriptValue(runtime, disabled);
        return super.getMember(name);
    }

    public final void setMember(String name, ScriptValue value) {
        if (name.equals("label"))
            label = value.asString();
        else if (name.equals("disabled"))
            disabled = value.booleanValue();
        else
            super.setMember(name, value);
    }
}
