/*
 * Converts between script values and JSON text through two script-callable functions, toString and
 * fromString, which getMember hands out as FunctionRef values and callMember then runs.
 * Serialising turns a script Array or Object into a JsonArray or JsonObject by type code,
 * recursing through convertValue for nested objects; parsing goes the other way, building script
 * arrays and objects recursively. Both directions use the runtime stored by init, so init must run
 * before any member is read or called.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public final class JsonBridge implements NativeObject {
  private ScriptRuntime runtime;

  public final ScriptValue callMember(String s, Vector vector) {
    if (s.equals("toString")) {
      // With no argument the result is an empty string; a first argument of any other type gives
      // nullValue.
      if (vector == null || vector.size() <= 0)
        return new ScriptValue(runtime, "");
      ScriptValue scriptValue;
      if ((scriptValue = (ScriptValue)vector.elementAt(0)).getType() != 64)
        return runtime.nullValue;
      // Output collects in a StringBufferWriter whose text becomes the returned string; a
      // ResourceException while converting or writing is passed, with its message, to the
      // runtime's Error.
      StringBufferWriter stringBufferWriter = new StringBufferWriter();
      try {
          // This Array test picks the whole conversion: an Array instance becomes a JSON array,
          // and any other object becomes a JSON object.
          if (runtime.instanceOf(scriptValue, runtime.getGlobal("Array")).getBoolean()) {
            toJsonArray(scriptValue).write(stringBufferWriter);
          } else {
            toJsonObject(scriptValue).write(stringBufferWriter);
          }
      } catch (ResourceException resourceException2) {
          runtime.callWithArgument("Error", resourceException2.getMessage());
      }
      return new ScriptValue(runtime, stringBufferWriter.toString());
    }
    if (s.equals("fromString")) {
      ScriptValue scriptValue1 = runtime.nullValue;
      if (vector != null && vector.size() > 0) {
        String str1;
        // Only the first character after trimming picks the parse; text that starts with neither
        // '[' nor '{' returns nullValue.
        str1 = ((ScriptValue)vector.elementAt(0)).toPrimitive().getString().trim();
        try {
            if (str1.charAt(0) == '[') {
              scriptValue1 = new ScriptValue(runtime, toScriptArray(new JsonArray(str1)));
            } else if (str1.charAt(0) == '{') {
              scriptValue1 = new ScriptValue(runtime, toScriptObject(new JsonObject(str1)));
            }
        } catch (Throwable throwable) {
            runtime.callWithArgument("Error", throwable.getMessage());
        }
      }
      return scriptValue1;
    }
    // Names other than the two functions give null.
    return null;
  }

  /**
   * Reads the Array's element vector directly and appends each element by type code: 4 as a
   * number, or the runtime's NaN text when it is NaN; 8 as a boolean; 16 as a string; 64 nested
   * through convertValue; 1 and 2 as JSON null. Values of any other type are not appended, so the
   * JSON array can come out shorter than the source.
   */
  private JsonArray toJsonArray(ScriptValue scriptValue) throws ResourceException {
    JsonArray jsonArray = new JsonArray();
    Vector vector = ((ArrayStorage)((ContainerNode)scriptValue.getContainer()).getIndexedChild()).getElements();
    for (int i = 0; i < vector.size(); i++) {
      ScriptValue scriptValue2;
      switch ((scriptValue2 = (ScriptValue)vector.elementAt(i)).getType()) {
        case 4:
          if (scriptValue2.isNaN()) {
            jsonArray.add(runtime.nanString.asString());
            break;
          }
          jsonArray.add(scriptValue2.getNumber());
          break;
        case 8:
          jsonArray.add(scriptValue2.getBoolean());
          break;
        case 16:
          jsonArray.add(scriptValue2.getString());
          break;
        case 64:
          jsonArray.add(convertValue(scriptValue2));
          break;
        case 1:
        case 2:
          jsonArray.add(JsonObject.NULL);
          break;
      }
    }
    return jsonArray;
  }

  private JsonObject toJsonObject(ScriptValue scriptValue) throws ResourceException {
    JsonObject jsonObject = new JsonObject();
    Enumeration enumeration;
    for (enumeration = scriptValue.getContainer().keys(); enumeration.hasMoreElements(); ) {
      String str;
      // A member with an empty name is reported to Error; the switch below applies the same type
      // mapping as toJsonArray, keyed by member name.
      if ((str = (String)enumeration.nextElement()).length() == 0)
        runtime.callWithArgument("Error", "Object contains nameless member - not allowed");
      ScriptValue scriptValue2;
      switch ((scriptValue2 = scriptValue.getContainer().getMemberValue(str)).getType()) {
        case 4:
          if (scriptValue2.isNaN()) {
            jsonObject.put(str, runtime.nanString.asString());
            break;
          }
          jsonObject.put(str, scriptValue2.getNumber());
          break;
        case 8:
          jsonObject.put(str, scriptValue2.getBoolean());
          break;
        case 16:
          jsonObject.put(str, scriptValue2.getString());
          break;
        case 64:
          jsonObject.put(str, convertValue(scriptValue2));
          break;
        case 1:
        case 2:
          jsonObject.put(str, JsonObject.NULL);
          break;
      }
    }
    return jsonObject;
  }

  /**
   * Creates one ScriptValue holder per JSON element, then fills it by trying the typed getters in
   * order: array, object, boolean, double and finally string. A getter that throws
   * ResourceException hands the element on to the next, so the first one that succeeds fixes the
   * type, and nested arrays and objects recurse. A ResourceException from getString is not caught
   * here and leaves the method.
   */
  private CallContext toScriptArray(JsonArray jsonArray) throws ResourceException {
    Vector vector = new Vector(jsonArray.size());
    for (int i = 0; i < jsonArray.size(); i++) {
      ScriptValue scriptValue = new ScriptValue(runtime);
      vector.addElement(scriptValue);
      // JSON null becomes nullValue and skips the typed getters.
      if (jsonArray.isNull(i)) {
        scriptValue.setValue(runtime.nullValue);
        continue;
      }
      try {
        scriptValue.setValue(toScriptArray(jsonArray.getArray(i)));
      } catch (ResourceException resourceException1) {
        try {
          scriptValue.setValue(toScriptObject(jsonArray.getObject(i)));
        } catch (ResourceException resourceException2) {
          try {
            scriptValue.setValue(jsonArray.getBoolean(i) ? runtime.trueValue : runtime.falseValue);
          } catch (ResourceException resourceException3) {
            try {
              scriptValue.setValue(jsonArray.getDouble(i));
            } catch (ResourceException resourceException4) {
              scriptValue.setValue(jsonArray.getString(i));
            }
          }
        }
      }
    }
    // The Array receives the holders in JSON index order.
    return runtime.arrayOf(vector).getObject();
  }

  /**
   * Creates a fresh object through the global Object constructor and fills one member per JSON
   * key, using the same null check and getter cascade as toScriptArray.
   */
  private CallContext toScriptObject(JsonObject jsonObject) throws ResourceException {
    CallContext thisObject = runtime.getGlobal("Object").construct(null).getObject();
    for (Enumeration enumeration = jsonObject.keys(); enumeration.hasMoreElements(); ) {
      String str1 = (String)enumeration.nextElement();
      ScriptValue scriptValue2 = thisObject.getOrCreate(str1);
      if (jsonObject.isNull(str1)) {
        scriptValue2.setValue(runtime.nullValue);
        continue;
      }
      try {
        scriptValue2.setValue(toScriptArray(jsonObject.getArray(str1)));
      } catch (ResourceException resourceException1) {
        try {
          scriptValue2.setValue(toScriptObject(jsonObject.getObject(str1)));
        } catch (ResourceException resourceException2) {
          try {
            scriptValue2.setValue(jsonObject.getBoolean(str1) ? runtime.trueValue : runtime.falseValue);
          } catch (ResourceException resourceException3) {
            try {
              scriptValue2.setValue(jsonObject.getDouble(str1));
            } catch (ResourceException resourceException4) {
              scriptValue2.setValue(jsonObject.getString(str1));
            }
          }
        }
      }
    }
    return thisObject;
  }

  /**
   * Nested values get the same Array test as the top-level call, so an Array inside an Object
   * becomes a JSON array.
   */
  private Object convertValue(ScriptValue scriptValue) throws ResourceException {
    if (runtime.instanceOf(scriptValue, runtime.getGlobal("Array")).getBoolean())
      return toJsonArray(scriptValue);
    return toJsonObject(scriptValue);
  }

  /**
   * Only the runtime is kept; the vector is not stored.
   */
  public final void init(ScriptRuntime scriptRuntime, Vector vector) {
    runtime = scriptRuntime;
  }

  /**
   * Assignments to members are dropped.
   */
  public final void setMember(String s, ScriptValue scriptValue) {}

  /**
   * Each read creates a new FunctionRef bound to this object and the name; callMember later
   * dispatches on that same name.
   */
  public final ScriptValue getMember(String s) {
    if (s.equals("toString") || s.equals("fromString"))
      return new ScriptValue(runtime, new FunctionRef(runtime, this, s));
    return null;
  }

  public final Vector getKeys() {
    return null;
  }
}
