package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A scope of script variables, linked to the scope it was made in. The outermost scope holds the
 * globals. Slots are live: get returns the variable itself, so writes to it are seen by every
 * reader; declare and assign copy the value in.
 */
public class ScriptScope
{
    private final ScriptRuntime rt;
    private final ScriptScope parent;
    private final Hashtable vars = new Hashtable();

    public ScriptScope(ScriptRuntime rt, ScriptScope parent)
    {
        this.rt = rt;
        this.parent = parent;
    }

    /** The slot of name in this scope or an outer one, or null. */
    public final ScriptValue find(String name)
    {
        for (ScriptScope s = this; s != null; s = s.parent)
        {
            ScriptValue v = (ScriptValue) s.vars.get(name);
            if (v != null)
                return v;
        }
        return null;
    }

    /** The variable's slot, else the global as ScriptRuntime.lookup finds it, else a fresh undefined. */
    public final ScriptValue get(String name)
    {
        ScriptValue v = find(name);
        if (v == null)
            v = rt.lookup(name);
        return v != null ? v : new ScriptValue(rt);
    }

    /** Binds args to the parameter names (missing ones are undefined). */
    public final void bindArguments(String[] names, Vector args)
    {
        if (names == null)
            return;
        for (int i = 0; i < names.length; i++)
            declareValue(names[i], (args != null && i < args.size()) ? (ScriptValue) args.elementAt(i) : null);
    }

    /** var name = value, in this scope. */
    public final void declareValue(String name, ScriptValue value)
    {
        ScriptValue slot = (ScriptValue) vars.get(name);
        if (slot == null)
            vars.put(name, new ScriptValue(rt, value));
        else
            slot.set(value == null ? new ScriptValue(rt) : value);
    }

    public final void declareValue(String name, String value) { declareValue(name, new ScriptValue(rt, value)); }

    public final void declareValue(String name, long value) { declareValue(name, new ScriptValue(rt, value)); }

    public final void declareLong(String name, long value) { declareValue(name, new ScriptValue(rt, value)); }

    public final void declareString(String name, String value) { declareValue(name, new ScriptValue(rt, value)); }

    /** name = value: the nearest declared variable, or a new global. */
    public final void assignValue(String name, ScriptValue value)
    {
        ScriptValue slot = find(name);
        if (slot != null)
        {
            slot.set(value);
            return;
        }
        ScriptScope global = this;
        while (global.parent != null)
            global = global.parent;
        global.declareValue(name, value);
    }

    public final void assignValue(String name, long value) { assignValue(name, new ScriptValue(rt, value)); }

    public final void assignLong(String name, long value) { assignValue(name, new ScriptValue(rt, value)); }

    public final void assignString(String name, String value) { assignValue(name, new ScriptValue(rt, value)); }
}
