package unnamed;

import java.util.Vector;

/**
 * CMAnalytics: scripts report named events with onEvent(name, data). Events are written to the
 * console, as there is no analytics service to send them to.
 */
public final class Analytics implements NativeObject {
    private ScriptRuntime runtime;

    public final void init(ScriptRuntime runtime, Vector args) {
        this.runtime = runtime;
    }

    public final ScriptValue getMember(String name) {
        if (name.equals("onEvent"))
            return new ScriptValue(runtime, new FunctionRef(runtime, this, name));
        return null;
    }

    public final void setMember(String name, ScriptValue value) {
    }

    public final ScriptValue callMember(String name, Vector args) {
        if (!name.equals("onEvent"))
            return null;
        StringBuffer line = new StringBuffer("CMAnalytics event");
        for (int i = 0; args != null && i < args.size(); i++)
            line.append(i == 0 ? ": " : ", ").append(((ScriptValue) args.elementAt(i)).asString());
        System.out.println(line.toString());
        return runtime.errorResult;
    }

    public final Vector getKeys() {
        return null;
    }
}
