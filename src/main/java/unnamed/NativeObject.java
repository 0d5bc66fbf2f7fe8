package unnamed;

import java.util.Vector;

/**
 * A Java object that scripts can hold: its members are read, written and called by name.
 */
public interface NativeObject
{
    /** Called once when a script creates the object with new, with the constructor's arguments. */
    public void init(ScriptRuntime runtime, Vector args);

    public ScriptValue getMember(String name);

    public void setMember(String name, ScriptValue value);

    public ScriptValue callMember(String name, Vector args);

    /** The names a for-in loop lists, or null. */
    public Vector getKeys();
}
