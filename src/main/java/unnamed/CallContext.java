package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Scope for a single call, linked to a parent through setParent and getParent. Its members are
 * reached by name, by index or by script value.
 */
public interface CallContext {

      void initialize (ScriptRuntime context, ScriptScope scopes, Vector arguments);

      void setParent (CallContext c);

      CallContext getParent ();

      ScriptValue getLocal (String name);

      ScriptValue lookup (String name);

      ScriptValue lookupOrError (String name);

      ScriptValue getOrCreate (String name);

      ScriptValue getIndex (int index);

      ScriptValue getByValue (ScriptValue value);

      ScriptValue getOrCreateByValue (ScriptValue value);

      ScriptValue remove (String name);

      Enumeration keys ();

}
