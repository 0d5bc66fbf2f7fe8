package unnamed;

import java.util.Vector;

/**
 * A DOM event handed to a script handler as its argument. Scripts read its target and which (the
 * key code, negative for the device keys); the page's handlers read nothing else, so the
 * coordinates and modifiers the callers pass are not kept.
 */
public final class Event implements NativeObject {
  private final String name;
  private final LayoutNode target;
  private final int which;

  public Event(String name, LayoutNode target) {
    this(name, target, 0);
  }

  public Event(String name, LayoutNode target, int which, int x, int y) {
    this(name, target, which);
  }

  public Event(String name, LayoutNode target, int which, int modifiers, int x, int y) {
    this(name, target, which);
  }

  public Event(String name, LayoutNode target, int which, int modifiers, int x, int y, int screenX, int screenY) {
    this(name, target, which);
  }

  private Event(String name, LayoutNode target, int which) {
    this.name = name;
    this.target = target;
    this.which = which;
  }

  /** The handler name, such as "onclick"; the same String instance the caller passed. */
  public final String getEventName() {
    return this.name;
  }

  public final void init(ScriptRuntime runtime, Vector args) {
  }

  public final ScriptValue getMember(String member) {
    ScriptRuntime rt = this.target != null ? this.target.getScriptContext() : null;
    if (rt == null) {
      return null;
    }
    if (member.equals("target")) {
      return rt.wrapNative(this.target);
    } else if (member.equals("which")) {
      return new ScriptValue(rt, this.which);
    }
    return null;
  }

  public final void setMember(String member, ScriptValue value) {
  }

  public final ScriptValue callMember(String member, Vector args) {
    return null;
  }

  public final Vector getKeys() {
    Vector keys = new Vector();
    keys.addElement("target");
    keys.addElement("which");
    return keys;
  }
}
