/*
 * Read-only script "screen" object: getMember reports sizes from the page and from KeyCanvas
 * statics, while setMember, callMember and init do nothing.
 */
package unnamed;

import java.util.Vector;

public final class ScreenObject implements NativeObject {

    private final BrowserPage page;

    public ScreenObject(BrowserPage page)  {
        this.page = page;
    }

    public final ScriptValue getMember(String name) {
        ScriptRuntime runtime = page.getScriptEngine();

        // Without a script engine, no member is available.
        if (runtime == null)
            return null;

        // availHeight is the page's view height, while height is the full screen height. width and
        // availWidth both give the screen width, and colorDepth and pixelDepth give the same depth
        // value.
        if (name.equals("availHeight"))
            return new ScriptValue(runtime, page.viewHeight);
        else if (name.equals("availWidth") || name.equals("width"))
            return new ScriptValue(runtime, KeyCanvas.screenWidth);
        else if (name.equals("colorDepth"))
            return new ScriptValue(runtime, KeyCanvas.colorDepth);
        else if (name.equals("height"))
            return new ScriptValue(runtime, KeyCanvas.screenHeight);
        else if (name.equals("pixelDepth"))
            return new ScriptValue(runtime, KeyCanvas.colorDepth);
        else
            return null;
    }

    public final ScriptValue callMember(
    	String method,
    	Vector arguments) {
    	
        return null;
    }

    public final void setMember(String name, ScriptValue value) {
    }

    public final void init(
    	ScriptRuntime x,
    	Vector initializer) {
    }

    public final Vector getKeys() {
        return null;
    }
}
