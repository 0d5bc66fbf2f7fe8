package unnamed;

import java.util.Vector;

/**
 * Implements the host object for Date.
 */
public class DateObject2 extends HostObject {
	private ScriptRuntime window;
	
	/**
	 * Must run before any member access; until then window is null.
	 */
	public final void init(ScriptRuntime window, Vector args) {
		this.window = window;
	}
	
	/**
	 * Only now, parse and UTC are exposed, each as a function reference. Any other name gives
	 * null.
	 */
	public final ScriptValue getMember(String name) {
		if (name.equals("now") || name.equals("parse") || name.equals("UTC")) {
			return new ScriptValue(this.window, new FunctionRef(
					this.window, this, name));
		}
		
		return null;
	}
	
	public final ScriptValue callMember(String name, Vector args) {
		if (name.equals("now")) {
			return new ScriptValue(this.window, 
					System.currentTimeMillis());
		}
		if (name.equals("parse")) {
			return new ScriptValue(this.window,
					System.currentTimeMillis());
		}
		// Hands the raw argument vector to DateObject.computeTime.
		if (name.equals("UTC")) {
			return new ScriptValue(this.window,
				DateObject.computeTime("UTC", args));
		}
		
		return null;
	}
}
