/*
 * A link node whose clones copy its href and that draws with the underline style. A click with a
 * non-empty href goes to the Navigator. Scripts can read and write href and call focus and blur;
 * any other name falls back to the span's members.
 */
package unnamed;

import java.util.Vector;

/**
 * An inline link (the A element). It takes the focus; a click follows href when one is set.
 */
public final class AnchorElement extends SpanElement {
  private String href;

  public AnchorElement() {
    super();
    this.tagName = "A";
    this.attached = true;
  }

  private AnchorElement(AnchorElement original) {
    super(original);
    // Only href is copied here; children are copied by createVariant, and only when deep is true.
    this.href = original.href;
  }

  public final LayoutNode createVariant(boolean deep) {
    AnchorElement node = new AnchorElement(this);
    if (deep) {
      node.copyChildrenFrom(this);
    }
    return node;
  }

  protected final Style getStyleSheet() {
    return DefaultStyles.UNDERLINE_STYLE;
  }

  protected final boolean handleClick(int code) {
    if (this.href != null && this.href.length() > 0) {
      Navigator.getInstance().navigate(this.href);
      // With no href, or an empty one, nothing is navigated and true is returned instead.
      return false;
    }
    return true;
  }

  public final ScriptValue getMember(String name) {
    ScriptRuntime rt = getScriptContext();
    if (rt != null) {
      if (name.equals("href")) {
        // An unset href reads as the runtime's errorResult, not as an empty string.
        return this.href == null ? rt.errorResult : new ScriptValue(rt, this.href);
      }
      if (name.equals("focus") || name.equals("blur")) {
        // Reading focus or blur gives a function reference; calling it comes back through
        // callMember below.
        return new ScriptValue(rt, new FunctionRef(rt, this, name));
      }
    }
    return super.getMember(name);
  }

  public final void setMember(String name, ScriptValue value) {
    if (name.equals("href")) {
      this.href = value.asString();
    } else {
      super.setMember(name, value);
    }
  }

  public final ScriptValue callMember(String name, Vector args) {
    ScriptRuntime rt = getScriptContext();
    // Without a script runtime, focus and blur fall through to the superclass like any other name.
    if (rt != null && (name.equals("focus") || name.equals("blur"))) {
      return BaseElement.focusOrBlur(this, rt, name);
    }
    return super.callMember(name, args);
  }
}
