package unnamed;

import java.util.Vector;

/**
 * A Vector whose add returns the same vector, so adds can be chained.
 */
final class ChainedVector extends Vector {
 /**
  * Only the capacity is passed to Vector; the runtime is not used.
  */
 ChainedVector(ScriptRuntime runtime, int capacity) {
  super(capacity);
 }

 final ChainedVector appendElementChained(Object obj) {
  super.addElement(obj);
  return this;
 }
}
