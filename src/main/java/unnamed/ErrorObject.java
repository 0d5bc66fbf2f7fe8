/*
 * Script-visible error object with a name fixed at construction and a message that init takes from
 * the first argument's string, or sets to empty. init must run first, because every member access
 * builds its values with the runtime that init stores. Reading name or message yields a string
 * value, and toString or valueOf yield function references whose call returns the message.
 */
package unnamed;

import java.util.Vector;

public final class ErrorObject extends HostObject {
    private ScriptRuntime context; // cached runtime reference
    private String message; // error message string
    private final String name;
    public ErrorObject(String s) {
        this.name = s;
    }
    public final void init(ScriptRuntime vm, Vector args) {
        this.context = vm;
        if (args != null && args.size() > 0) {
            ScriptValue v = (ScriptValue) args.elementAt(0);
            this.message = v.getValue().getString();
        } else {
            this.message = "";
        }
    }
    public final ScriptValue getMember(String name) {
        if (name.equals("name")) {
            ScriptRuntime vm = this.context;
            // Throws NullPointerException if init has not yet stored the runtime.
            vm.getClass();
            return new ScriptValue(vm, this.name);
        }
        if (name.equals("message")) {
            ScriptRuntime vm = this.context;
            vm.getClass();
            return new ScriptValue(vm, this.message);
        }
        
        if (name.equals("toString") || name.equals("valueOf")) {
            ScriptRuntime vm = this.context;
            vm.getClass();
            return new ScriptValue(vm, new FunctionRef(this.context, this, name));
        }
        // Unknown member names give null rather than a script value.
        return null;
    }
    public final ScriptValue callMember(String method, Vector args) {
        if (method.equals("toString") || method.equals("valueOf")) {
            ScriptRuntime vm = this.context;
            vm.getClass();
            return new ScriptValue(vm, this.message);
        }
        return null;
    }
}
