package unnamed;

/**
 * Script constructor that builds a native object of the given class through its no-argument
 * constructor.
 */
public class FunctionBase extends ConstructorBinding implements ScriptHost {
    private final Class type;

    public FunctionBase(ScriptRuntime runtime, Class type, Class nativeType) {
        super(runtime, runtime.getScopeChain(), nativeType);
        this.type = type;
    }

    public final CallContext getScript() {
        ObjectValue ret = null;
	  
        try {
            if (type == null)
                runtime.callWithArgument("TypeError", "Object doesn't support this action");
            
            ret = new ObjectValue(runtime, (NativeObject)type.newInstance());
        } 
        catch (ScriptError ex) {
            throw ex;
        } 
        catch (Exception ex) {
            runtime.throwValue(new ScriptValue(runtime, ex.getMessage()));
        }
	  
  	  return ret;
    }
}
