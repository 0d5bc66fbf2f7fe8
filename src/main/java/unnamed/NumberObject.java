/*
 * Wraps a numeric value for scripts. init stores the first constructor argument, and getMember
 * exposes toString and valueOf as function references that call back into callMember. toString
 * accepts an optional radix from 2 to 36, and valueOf returns the stored value.
 */
package unnamed;

import java.util.Vector;

public class NumberObject extends HostObject {
	private ScriptRuntime owner;
	private ScriptValue value;
	public final void init(ScriptRuntime owner, Vector arguments) {
		this.owner = owner;
		// At least one argument is required.
		this.value = (ScriptValue)arguments.elementAt(0);
	}
	public final ScriptValue getMember(String propertyName) {
		if (propertyName.equals("toString") ||
			propertyName.equals("valueOf"))
			return new ScriptValue(this.owner, new FunctionRef(this.owner, this, propertyName));
		// Any other name returns null.
		return null;
	}
	public final ScriptValue callMember(String functionName, Vector arguments) {
		if (functionName.equals("toString")) {
			int radix = 10;
			if (arguments != null && arguments.size() > 0) {
				// A NaN argument keeps radix 10.
				ScriptValue tmp = ((ScriptValue)arguments.elementAt(0)).toNumber();
				if (tmp.isNaN() == false) {
					radix = tmp.toInt();
					// An out-of-range radix raises a script Error.
					if (radix < 2 || radix > 36)
						this.owner.callWithArgument("Error", "Invalid radix");
				}
			}
			// The value goes through toInt before formatting. Example: 255 with radix 16 gives
			// "ff".
			return new ScriptValue(this.owner, Long.toString(this.value.toNumber().toInt(), radix));
		}
		if (functionName.equals("valueOf"))
			return this.value;
		return null;
	}
}
