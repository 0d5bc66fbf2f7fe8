package unnamed;

import java.util.Vector;

/**
 * A script function: the scope it was made in, the object holding its own members (instance) and
 * the body run by invokeWith. Subclasses give the body; this base one is the body of a native
 * class's constructor, which hands the arguments to the new instance.
 */
public class ConstructorBinding extends ObjectScope
{
    protected ScriptScope scope;
    protected ScriptRuntime runtime;
    /** The function's own members (prototype, or a native class's statics). */
    protected CallContext instance;

    /**
     * With a statics class, an instance of it (initialised with no arguments) answers the
     * function's members, so CMLocalStore.getString runs as a static call.
     */
    public ConstructorBinding(ScriptRuntime rt, ScriptScope scope, Class staticsClass)
    {
        super(rt);
        this.runtime = rt;
        this.scope = scope;
        instance = this;
        if (staticsClass != null)
        {
            try
            {
                NativeObject statics = (NativeObject) staticsClass.newInstance();
                statics.init(rt, null);
                instance = new ContainerNode(rt, statics);
            }
            catch (ScriptError e)
            {
                throw e;
            }
            catch (Exception e)
            {
                throw new RuntimeException("cannot make statics of " + staticsClass.getName() + ": " + e);
            }
        }
    }

    public CallContext getInstance()
    {
        return instance;
    }

    /**
     * Runs the function. callCx is the object being made by new (null for a plain call); a plain
     * call of a class constructor makes an instance as new does.
     */
    public ScriptValue invokeWith(ScriptScope scope, CallContext callCx, Vector args)
    {
        if (callCx != null)
        {
            callCx.initialize(runtime, scope, args);
            return runtime.errorResult;
        }
        if (this instanceof ScriptHost)
            return construct(args);
        return runtime.errorResult;
    }

    public ScriptValue invoke(ScriptScope scope, CallContext callCx, Vector args)
    {
        return invokeWith(scope, callCx, args);
    }

    /** new F(args). */
    public ScriptValue construct(Vector args)
    {
        CallContext obj = (this instanceof ScriptHost) ? ((ScriptHost) this).getScript() : new ObjectScope(runtime);
        ScriptValue proto = getInstance().getField("prototype");
        if (proto != null && proto.getType() == 64)
            obj.setParent(proto.getObject());
        ScriptValue r = invokeWith(new ScriptScope(runtime, scope), obj, args);
        if (r != null && (r.getType() == 64 || r.getType() == 32))
            return r;
        return new ScriptValue(runtime, obj);
    }

    /** Whether obj was made by this function (its prototype is on obj's parent chain). */
    public boolean hasInstance(CallContext obj)
    {
        ScriptValue proto = getInstance().getField("prototype");
        if (proto == null || proto.getType() != 64)
            return false;
        for (CallContext p = obj.getParent(); p != null; p = p.getParent())
            if (p == proto.getObject())
                return true;
        return false;
    }
}
