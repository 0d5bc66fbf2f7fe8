package unnamed;

/**
 * Turns a Java object into a script value; userData is the runtime.
 */
public class Mapper
{
    public Mapper()
    {
    }

    /** The mapped vectors hold nodes: a native object becomes its wrapper, anything else null. */
    public Object map(Object item, Object userData)
    {
        return item instanceof NativeObject ? ((ScriptRuntime) userData).wrapNative((NativeObject) item) : null;
    }
}
