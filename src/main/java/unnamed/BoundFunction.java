/*
 * Wraps an ObjectScope as a callable script value; invoke passes the argument vector to
 * getFunction(), with the stored scope as the second argument.
 */
package unnamed;

import java.util.Vector;

final class BoundFunction extends ScriptValue {
  private final ObjectScope target;

  public final ScriptValue invoke(Vector vector) {
    return getFunction().invoke(null, target, vector);
  }

  BoundFunction(ObjectScope contextObject) {
    super(ObjectScope.getRuntime(contextObject));
    target = contextObject;
  }
}
