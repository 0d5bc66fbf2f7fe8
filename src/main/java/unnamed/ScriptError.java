/*
 * Unchecked exception holding a ScriptValue in a package-visible field; getMessage yields null
 * when that value is null.
 */
package unnamed;

public final class ScriptError extends RuntimeException {
	ScriptValue error;
	
	ScriptError(ScriptRuntime context, ScriptValue error) {
    	this.error = error;
    }

	/** The thrown value as text. */
	public String getMessage() {
		return error == null ? null : error.asString();
	}
}
