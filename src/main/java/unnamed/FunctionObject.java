/*
 * Function constructor binding built on the runtime's current scope chain. The constructor links
 * an instance scope and a prototype scope: the prototype's constructor member points back at this
 * object, and the instance's prototype member points at the prototype. getScript hands out a fresh
 * ObjectScope, rethrowing ScriptError unchanged and passing any other exception's message to the
 * runtime as a thrown script value.
 */
package unnamed;

final class FunctionObject extends ConstructorBinding implements ScriptHost {

    public FunctionObject(ScriptRuntime vm) {
        super(vm, vm.scopeChain, null);

        ObjectScope ctor = new ObjectScope(this.runtime);
        this.instance = ctor;
        ctor.initialize(vm, vm.scopeChain, null);

        CallContext proto = new ObjectScope(this.runtime);
        proto.initialize(vm, vm.scopeChain, null);

        proto.getOrCreate("constructor").setParent(this);
        ctor.getOrCreate("prototype").setParent(proto);
    }
    public final CallContext getScript() {
        ObjectScope scope = null;
        try {
            scope = new ObjectScope(this.runtime);
        } catch (ScriptError error) {
            throw error;
        } catch (Exception e) {
            this.runtime.throwValue(new ScriptValue(this.runtime, e.getMessage()));
        }
        return scope;
    }
}
