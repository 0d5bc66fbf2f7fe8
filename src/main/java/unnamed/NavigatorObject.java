package unnamed;

import java.util.Vector;

public final class NavigatorObject implements NativeObject {
  private final BrowserPage window;
  
  public final void setMember(String paramString, ScriptValue paramScriptValue) {}
  
  /**
   * Without a script engine every call returns null.
   */
  public final ScriptValue callMember(String paramString, Vector paramVector) {
    ScriptRuntime scriptRuntime;
    if ((scriptRuntime = this.window.getScriptEngine()) == null)
      return null; 
    // javaEnabled and taintEnabled always answer false, but only when called with no arguments;
    // other calls return null.
    if (paramString.equals("javaEnabled") && paramVector.size() == 0)
      return scriptRuntime.falseValue; 
    if (paramString.equals("taintEnabled") && paramVector.size() == 0)
      return scriptRuntime.falseValue; 
    return null;
  }
  
  public final void init(ScriptRuntime paramScriptRuntime, Vector paramVector) {}
  
  public final Vector getKeys() {
    return null;
  }
  
  public final ScriptValue getMember(String paramString) {
    ScriptRuntime scriptRuntime;
    if ((scriptRuntime = this.window.getScriptEngine()) == null)
      return null; 
    if (paramString.equals("plugins")) {
      // plugins builds a fresh Array on each read.
      Vector vector = this.window.collectAllElements(new PluginEnumerator(this));
      return scriptRuntime.getGlobal("Array").createInstance(vector);
    } 
    if (paramString.equals("appCodeName") || paramString.equals("appMinorVersion") || paramString.equals("appName") || paramString.equals("appVersion") || paramString.equals("browserLanguage") || paramString.equals("cpuClass") || paramString.equals("platform") || paramString.equals("systemLanguage") || paramString.equals("userAgent") || paramString.equals("userLanguage")) {
      String value;
      // Missing string properties return errorResult rather than null.
      if ((value = (String)BrowserPage.getNavigatorProperties().get(paramString)) == null)
        return scriptRuntime.errorResult; 
      return new ScriptValue(scriptRuntime, value);
    } 
    if (paramString.equals("cookieEnabled") || paramString.equals("onLine")) {
      // These keys must be stored as Boolean values in the navigator properties.
      if (((Boolean)BrowserPage.getNavigatorProperties().get(paramString)).booleanValue())
        return scriptRuntime.trueValue; 
      return scriptRuntime.falseValue;
    } 
    // Reading javaEnabled or taintEnabled gives a callable reference, not the value.
    if (paramString.equals("javaEnabled") || paramString.equals("taintEnabled"))
      return new ScriptValue(scriptRuntime, new FunctionRef(scriptRuntime, this, paramString)); 
    return null;
  }
  
  public NavigatorObject(BrowserPage paramBrowserPage) {
    this.window = paramBrowserPage;
  }
}
