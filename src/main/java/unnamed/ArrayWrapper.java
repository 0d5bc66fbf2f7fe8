/*
 * Exposes a Vector of ScriptValue objects to scripts as a read-mostly indexed collection. The only
 * named member is "length". getItem reads by position, and setItem assigns into the element
 * already stored instead of replacing it.
 */
package unnamed;

import java.util.Vector;

final class ArrayWrapper implements IndexedChildren {
 private Vector items;
 private final ScriptRuntime owner;

 ArrayWrapper(ScriptRuntime env, Vector vector) {
  owner = env;
  items = vector;
 }

 public void init(ScriptRuntime env, Vector args) {}

 public ScriptValue getMember(String name) {
  ScriptValue value = null;

  if (name.equals("length")) {
   value = new ScriptValue(owner, items.size());
  }

  return value;
 }

 public void setMember(String name, ScriptValue value) {}
 public Vector getKeys() { return null; }

 public ScriptValue getItem(int index) {
  ScriptValue value = null;

  if (index < items.size()) {
   value = (ScriptValue) items.elementAt(index);
  }

  return value;
 }

 public void setItem(int index, ScriptValue value) {
  // Writes at or past the end are dropped, so the vector never grows here.
  if (index < items.size()) {
   ((ScriptValue) items.elementAt(index)).assign(value);
  }
 }

 public int size() { return items.size(); }
 public ScriptValue callMember(String name, Vector args) { return null; }
}
