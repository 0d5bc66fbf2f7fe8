/*
 * Implements a script function that either forwards to a named global or converts its first
 * argument. With a name, an unscoped call invokes the global of that name and a scoped call goes
 * to the base invokeWith. Without a name, the converted value is wrapped in a new ScriptValue.
 * That value is returned directly when there is no scope, and otherwise becomes the single
 * argument to the base invokeWith.
 */
package unnamed;

import java.util.Vector;

public final class DefaultValueFunction extends FunctionBase {
 private final String name;
 private final int kind;

 public DefaultValueFunction(ScriptRuntime engine, String name, int kind,
   Class instanceClass, Class staticsClass) {
  super(engine, instanceClass, staticsClass);
  this.name = name;
  this.kind = kind;
 }

 public final ScriptValue invokeWith(ScriptScope scope,
   CallContext stack, Vector params) {
  ScriptValue result = null;

  if (name != null) {
   if (scope == null) {
    return runtime.getGlobal(name).invoke(params);
   } else {
    return super.invokeWith(scope, stack, params);
   }
  }
  // With no arguments each kind has a default: false for the toBoolean kind, 0 for toNumber and an
  // empty string for toStringValue. Any other kind yields the runtime's errorResult.
  if (kind == 8) {
   if (params == null || params.size() <= 0) {
    result = runtime.falseValue;
   } else {
    result = ((ScriptValue) params.elementAt(0)).toBoolean();
   }

  } else if (kind == 4) {
   if (params == null || params.size() <= 0) {
    result = new ScriptValue(runtime, 0L);
   } else {
    result = ((ScriptValue) params.elementAt(0)).toNumber();
   }
  } else if (kind == 16) {
   if (params == null || params.size() <= 0) {
    result = new ScriptValue(runtime, "");
   } else {
    result = ((ScriptValue) params.elementAt(0)).toStringValue();
   }
  } else {
   result = runtime.errorResult;
  }

  result = new ScriptValue(runtime, result);

  if (scope == null) {
   return  result;
  } else {
   Vector vector = new Vector();
   vector.addElement(result);
   return super.invokeWith(scope, stack, vector);
  }
 }
}
