package unnamed;

import java.util.Vector;

/**
 * A DOM event handed to a script handler as its argument. Scripts read type, target, which (the
 * key code, negative for the device keys), keyCode and the coordinates.
 */
public final class Event implements NativeObject {
  private final String name;
  private final LayoutNode target;
  public final int which;
  public final int modifiers;
  public final int clientX;
  public final int clientY;
  public final int screenX;
  public final int screenY;

  public Event(String name, LayoutNode target) {
    this(name, target, 0, 0, 0, 0, 0, 0);
  }

  public Event(String name, LayoutNode target, int which, int x, int y) {
    this(name, target, which, 0, x, y, x, y);
  }

  public Event(String name, LayoutNode target, int which, int modifiers, int x, int y) {
    this(name, target, which, modifiers, x, y, x, y);
  }

  public Event(String name, LayoutNode target, int which, int modifiers, int x, int y, int screenX, int screenY) {
    this.name = name;
    this.target = target;
    this.which = which;
    this.modifiers = modifiers;
    this.clientX = x;
    this.clientY = y;
    this.screenX = screenX;
    this.screenY = screenY;
  }

  /** The handler name, such as "onclick"; the same String instance the caller passed. */
  public final String getEventName() {
    return this.name;
  }

  public final String getName() {
    return this.name;
  }

  public final LayoutNode getTarget() {
    return this.target;
  }

  public final void init(ScriptRuntime runtime, Vector args) {
  }

  public final ScriptValue getMember(String member) {
    ScriptRuntime rt = this.target != null ? this.target.getScriptContext() : null;
    if (rt == null) {
      return null;
    }
    if (member.equals("type")) {
      // "onclick" reads as "click".
      return new ScriptValue(rt, this.name != null && this.name.startsWith("on") ? this.name.substring(2) : this.name);
    } else if (member.equals("target") || member.equals("srcElement") || member.equals("currentTarget")) {
      return this.target == null ? rt.zeroValue : rt.wrapNative(this.target);
    } else if (member.equals("which") || member.equals("keyCode") || member.equals("charCode")) {
      return new ScriptValue(rt, this.which);
    } else if (member.equals("clientX") || member.equals("x")) {
      return new ScriptValue(rt, this.clientX);
    } else if (member.equals("clientY") || member.equals("y")) {
      return new ScriptValue(rt, this.clientY);
    } else if (member.equals("screenX")) {
      return new ScriptValue(rt, this.screenX);
    } else if (member.equals("screenY")) {
      return new ScriptValue(rt, this.screenY);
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
    keys.addElement("type");
    keys.addElement("target");
    keys.addElement("which");
    keys.addElement("keyCode");
    return keys;
  }
}
