/*
 * Serves the script navigator object for one BrowserPage. getMember answers read properties,
 * mostly from the shared BrowserPage.getNavigatorProperties table, and hands out function
 * references for javaEnabled and taintEnabled, whose calls come back through callMember. Both
 * paths return null when the page has no script engine, and unknown names also give null; writes
 * are ignored.
 */
package unnamed;

import java.util.Vector;

public final class NavigatorObject implements NativeObject {
  private final BrowserPage window;
  
  public final void setMember(String name, ScriptValue value) {}
  
  public final ScriptValue callMember(String name, Vector args) {
    ScriptRuntime scriptRuntime;
    if ((scriptRuntime = this.window.getScriptEngine()) == null)
      return null; 
    // Only a call with no arguments answers false; a call with arguments falls through to null.
    if (name.equals("javaEnabled") && args.size() == 0)
      return scriptRuntime.falseValue; 
    if (name.equals("taintEnabled") && args.size() == 0)
      return scriptRuntime.falseValue; 
    return null;
  }
  
  public final void init(ScriptRuntime runtime, Vector args) {}
  
  public final Vector getKeys() {
    return null;
  }
  
  public final ScriptValue getMember(String name) {
    ScriptRuntime scriptRuntime;
    if ((scriptRuntime = this.window.getScriptEngine()) == null)
      return null; 
    if (name.equals("plugins")) {
      // The plugins array is rebuilt on every read from what collectAllElements gathers through a
      // PluginEnumerator.
      Vector vector = this.window.collectAllElements(new PluginEnumerator(this));
      return scriptRuntime.getGlobal("Array").createInstance(vector);
    } 
    if (name.equals("appCodeName") || name.equals("appMinorVersion") || name.equals("appName") || name.equals("appVersion") || name.equals("browserLanguage") || name.equals("cpuClass") || name.equals("platform") || name.equals("systemLanguage") || name.equals("userAgent") || name.equals("userLanguage")) {
      String value;
      // A name absent from the property table yields errorResult rather than null.
      if ((value = (String)BrowserPage.getNavigatorProperties().get(name)) == null)
        return scriptRuntime.errorResult; 
      return new ScriptValue(scriptRuntime, value);
    } 
    if (name.equals("cookieEnabled") || name.equals("onLine")) {
      // These two keys are cast to Boolean, so the table must hold Boolean values for them.
      if (((Boolean)BrowserPage.getNavigatorProperties().get(name)).booleanValue())
        return scriptRuntime.trueValue; 
      return scriptRuntime.falseValue;
    } 
    if (name.equals("javaEnabled") || name.equals("taintEnabled"))
      return new ScriptValue(scriptRuntime, new FunctionRef(scriptRuntime, this, name)); 
    return null;
  }
  
  public NavigatorObject(BrowserPage page) {
    this.window = page;
  }
}
