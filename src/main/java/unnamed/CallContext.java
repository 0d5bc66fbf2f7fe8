/*
 * Contract for a scope of named script values. A context is initialized with a runtime, a scope
 * and call arguments, and links to a parent context. It gives access to values by name, by index
 * or by ScriptValue key, and also supports removal and key enumeration.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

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

      // Other spellings the callers use (see ObjectScope).
      void attach (ScriptRuntime context, ScriptScope scope, Vector arguments);

      ScriptValue getProperty (String name);

      ScriptValue getMemberValue (String name);

      ScriptValue getField (String name);

      ScriptValue getSlot (String name);

      ScriptValue deleteProperty (String name);

      String getString ();

}
