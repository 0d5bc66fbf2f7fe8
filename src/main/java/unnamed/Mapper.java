package unnamed;

/**
 * Turns a Java object into a script value; userData is the runtime.
 */
public class Mapper
{
    public Mapper()
    {
    }

    /** Null for objects that have no script form. */
    public Object map(Object item, Object userData)
    {
        ScriptRuntime rt = (ScriptRuntime) userData;
        if (item instanceof ScriptValue) return item;
        if (item instanceof String) return new ScriptValue(rt, (String) item);
        if (item instanceof NativeObject) return rt.wrapNative((NativeObject) item);
        if (item instanceof CallContext) return new ScriptValue(rt, (CallContext) item);
        if (item instanceof Boolean) return new ScriptValue(rt, ((Boolean) item).booleanValue());
        if (item instanceof Integer) return new ScriptValue(rt, ((Integer) item).intValue());
        if (item instanceof Long) return new ScriptValue(rt, ((Long) item).longValue());
        if (item instanceof Double) return new ScriptValue(rt, ((Double) item).doubleValue());
        return null;
    }
}
