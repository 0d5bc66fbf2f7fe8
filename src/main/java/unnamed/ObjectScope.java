package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A plain script object: named member slots kept in the order they were made, and a parent
 * (its prototype) that reads fall back to. ContainerNode builds on it to front a native object.
 */
public class ObjectScope implements CallContext
{
    ScriptRuntime rt;
    private final Hashtable slots = new Hashtable();
    private final Vector order = new Vector();
    private CallContext parent;
    /** The primitive a wrapper object stands for (a string read through getObject), or null. */
    ScriptValue primitive;

    public ObjectScope(ScriptRuntime runtime)
    {
        rt = runtime;
    }

    static ScriptRuntime getRuntime(ObjectScope scope)
    {
        return scope.rt;
    }

    public void initialize(ScriptRuntime context, ScriptScope scopes, Vector arguments)
    {
        rt = context;
    }

    /** Binds this object as "this" in the scope a function runs in. */
    public void attach(ScriptRuntime context, ScriptScope scope, Vector arguments)
    {
        if (scope != null)
            scope.declareValue("this", new ScriptValue(context, this));
    }

    public void setParent(CallContext c) { parent = c; }

    public CallContext getParent() { return parent; }

    /** This object's own slot, or null. */
    public ScriptValue getLocal(String name)
    {
        return (ScriptValue) slots.get(name);
    }

    /** Own slot, then the parent chain; null when absent. */
    ScriptValue find(String name)
    {
        ScriptValue v = getLocal(name);
        if (v == null && parent != null)
            v = (parent instanceof ObjectScope) ? ((ObjectScope) parent).find(name) : parent.getLocal(name);
        return v;
    }

    /** The member, creating an own slot when there is none. */
    public ScriptValue lookup(String name)
    {
        ScriptValue v = find(name);
        return v != null ? v : getOrCreate(name);
    }

    /** The member's value, or undefined. */
    public ScriptValue lookupOrError(String name)
    {
        ScriptValue v = find(name);
        return v != null ? v : rt.errorResult;
    }

    public ScriptValue getOrCreate(String name)
    {
        ScriptValue v = (ScriptValue) slots.get(name);
        if (v == null)
        {
            v = new ScriptValue(rt);
            slots.put(name, v);
            order.addElement(name);
        }
        return v;
    }

    public ScriptValue getIndex(int index) { return lookupOrError(String.valueOf(index)); }

    public ScriptValue getOrCreateIndex(int index) { return getOrCreate(String.valueOf(index)); }

    public ScriptValue getByValue(ScriptValue value) { return lookupOrError(value.asString()); }

    public ScriptValue getOrCreateByValue(ScriptValue value) { return getOrCreate(value.asString()); }

    public ScriptValue remove(String name)
    {
        if (slots.remove(name) != null)
            order.removeElement(name);
        return rt.trueValue;
    }

    public Enumeration keys() { return order.elements(); }

    // Other spellings the callers use.

    public ScriptValue getProperty(String name) { return lookupOrError(name); }

    public ScriptValue getMemberValue(String name) { return lookupOrError(name); }

    public ScriptValue getField(String name) { return getLocal(name); }

    public ScriptValue getSlot(String name) { return getOrCreate(name); }

    public ScriptValue deleteProperty(String name) { return remove(name); }

    /** ToString of this object. */
    public String getString()
    {
        return primitive != null ? primitive.asString() : new ScriptValue(rt, this).asString();
    }
}
