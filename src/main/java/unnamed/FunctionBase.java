/*
 * Constructor binding that creates script objects by instantiating type reflectively and wrapping
 * the resulting NativeObject in a ContainerNode; hasInstance tests the wrapped object against the
 * same class.
 */
package unnamed;

public class FunctionBase extends ConstructorBinding implements ScriptHost {
    private final Class type;

    public FunctionBase(ScriptRuntime runtime, Class type, Class staticsClass) {
        super(runtime, runtime.getScopeChain(), staticsClass);
        this.type = type;
    }

    public final CallContext getScript() {
        ContainerNode ret = null;
	  
        try {
            if (type == null)
                runtime.callWithArgument("TypeError", "Object doesn't support this action");
            
            // type needs an accessible no-argument constructor and must implement NativeObject.
            // Other failures reach the script as a thrown message value, while a ScriptError
            // passes through unchanged.
            ret = new ContainerNode(runtime, (NativeObject)type.newInstance());
        } 
        catch (ScriptError ex) {
            throw ex;
        } 
        catch (Exception ex) {
            runtime.throwValue(new ScriptValue(runtime, ex.getMessage()));
        }
	  
  	  return ret;
    }

    /** Whether obj wraps an object of this class. */
    public boolean hasInstance(CallContext obj) {
        return type != null && obj instanceof ContainerNode && type.isInstance(((ContainerNode) obj).getChild());
    }
}
