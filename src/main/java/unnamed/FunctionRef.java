package unnamed;

import java.util.Vector;

/**
 * A function value that calls one named member of a native object.
 */
public class FunctionRef extends ConstructorBinding
{
    private final NativeObject target;
    private final String name;

    public FunctionRef(ScriptRuntime rt, NativeObject target, String name)
    {
        super(rt, rt.getScopeChain(), null);
        this.target = target;
        this.name = name;
    }

    /** The native target already stands for the object it was read from: nothing to keep. */
    public final void bindTo(CallContext c)
    {
    }

    public ScriptValue invokeWith(ScriptScope scope, CallContext callCx, Vector args)
    {
        ScriptValue r = target.callMember(name, args);
        return r == null ? runtime.errorResult : r;
    }
}
