package unnamed;

import java.util.Vector;

/**
 * Base of the form controls (input, textarea, select). A control joins the form whose handler it is
 * given, can be disabled, and reports a type and the value it submits. Its style sheet comes from
 * getDefaultStyle; while focused it takes the link style's highlight.
 */
public abstract class BaseElement extends LayoutNode {
    /** The form this control was registered with, or null. */
    public EventTarget form;

    /** A disabled control is skipped by focus moves and form submission and ignores clicks. */
    protected boolean disabled;

    public BaseElement() {
    }

    protected BaseElement(BaseElement source) {
        super(source);
        this.disabled = source.disabled;
    }

    /** Puts the control back in its default state (form reset). */
    public abstract void reset();

    /** The value submitted with the form; null submits nothing. */
    public abstract String getValue();

    public abstract String getType();

    protected abstract Style getDefaultStyle();

    public final boolean isDisabled() {
        return disabled;
    }

    protected final Style getStyleSheet() {
        return getDefaultStyle();
    }

    protected Style getDefaultCascade() {
        return DefaultStyles.LINK_STYLE;
    }

    /**
     * A form hands itself to its children as their handler; the control then registers with it.
     */
    public void setEventHandler(EventTarget handler) {
        super.setEventHandler(handler);
        if (handler != null && handler != form) {
            form = handler;
            handler.addControl(this);
        }
    }

    protected boolean dispatchClick(int code) {
        if (disabled) {
            return false;
        }
        return super.dispatchClick(code);
    }

    public ScriptValue getMember(String name) {
        ScriptRuntime runtime = getScriptContext();
        if (runtime == null) {
            return null;
        }
        if (name.equals("disabled")) {
            return new ScriptValue(runtime, disabled);
        } else if (name.equals("type")) {
            return new ScriptValue(runtime, getType());
        } else if (name.equals("form")) {
            return form == null ? runtime.nullValue : runtime.wrapNative(form);
        } else if (name.equals("focus") || name.equals("blur")) {
            return new ScriptValue(runtime, new FunctionRef(runtime, this, name));
        }
        return super.getMember(name);
    }

    public void setMember(String name, ScriptValue value) {
        if (name.equals("disabled")) {
            // Disabled controls are left out of focus moves (ElementFilter).
            disabled = value.isTrue();
        } else {
            super.setMember(name, value);
        }
    }

    public ScriptValue callMember(String name, Vector args) {
        ScriptRuntime runtime = getScriptContext();
        if (runtime == null) {
            return null;
        }
        if (name.equals("focus") || name.equals("blur")) {
            return focusOrBlur(this, runtime, name);
        }
        return super.callMember(name, args);
    }

    /** focus() and blur() of a control or link: moves the page's focus to node, or off it. */
    static ScriptValue focusOrBlur(LayoutNode node, ScriptRuntime runtime, String name) {
        if (name.equals("focus")) {
            Navigator.getInstance().getCanvas().setFocus(node);
        } else if (node.focused) {
            Navigator.getInstance().getCanvas().setFocus(null);
        }
        return runtime.errorResult;
    }
}
