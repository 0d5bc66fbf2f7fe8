package unnamed;

import java.util.Vector;

/**
 * Bridge to the application's platform features.
 * Provides the application version, device information, version checks,
 * memory and screen rendering helpers.
 */
public final class AppServiceBridge implements ResourceListener, NativeObject
{
    /** Counter for the ids of the requests sent. */
    private int requestCounter = 0;

    /** The bridge's script runtime */
    private ScriptRuntime context;

    /**
     * Initialises the native object (as NativeObject asks).
     * Keeps the ScriptRuntime for use in the other calls.
     */
    public final void init(ScriptRuntime ctx, Vector args)
    {
        this.context = ctx;
    }

    /**
     * Registers this class under two native class names in the script runtime.
     * @param ctx the script runtime to declare them in.
     */
    public static void register(ScriptRuntime ctx)
    {
        // Both script names create this same bridge class.
        Class bridgeClass = new AppServiceBridge().getClass();
        ctx.defineNativeClass("CMApplication", bridgeClass, bridgeClass);
        ctx.defineNativeClass("CMVersion", bridgeClass, bridgeClass);
    }

    /** Lists no properties: returns null */
    public final Vector getKeys()
    {
        return null;
    }

    /**
     * Reads the bridge's read-only properties and methods.
     * Supports getHostedVersion, installedVersion, deviceFamily, freeMemory, etc.
     * @return ScriptValue holding the function or property, or null if not found.
     */
    public final ScriptValue getMember(String name)
    {
        try
        {
            // These names return a function bound to this bridge. Calling it comes back through
            // callMember with the same name.
            if (name.equals("getHostedVersion") || name.equals("compareVersions")
                || name.equals("toConsole") || name.equals("requestRepaint")
                || name.equals("getSystemProperty") || name.equals("garbageCollect"))
            {
                return new ScriptValue(this.context,
                    new FunctionRef(this.context, this, name));
            }
            else if (name.equals("installedVersion"))
            {
                // A missing MIDlet-Version throws here. The catch below reports it as an Error and
                // returns null.
                return new ScriptValue(this.context, getInstalledVersion());
            }
            else if (name.equals("deviceFamily"))
            {
                return new ScriptValue(this.context, getDeviceFamily());
            }
            else if (name.equals("freeMemory"))
            {
                // A collection is requested before reading, so the figure tends to leave out
                // garbage that could already be freed.
                Runtime.getRuntime().gc();
                return new ScriptValue(this.context, Runtime.getRuntime().freeMemory());
            }
            else if (name.equals("totalMemory"))
            {
                Runtime.getRuntime().gc();
                return new ScriptValue(this.context, Runtime.getRuntime().totalMemory());
            }
        }
        catch (Exception e)
        {
            context.callWithArgument("Error", e.getMessage());
        }
        return null;
    }

    // ---------------------------------------------------------------------
    // Helpers
    // ---------------------------------------------------------------------

    /**
     * Sends a host-side version check to the service server, asynchronously.
     * The script callback is called when the request completes.
     */
    private final ScriptValue fetchHostedVersion(Vector args)
    {
        // If any of the three CM entries is missing, sendVersionRequest throws
        // IllegalArgumentException, which callMember reports as a TypeError.
        return sendVersionRequest(
            AppContext.getMidlet().getAppProperty("CM-Application-Content-ID"),
            AppContext.getMidlet().getAppProperty("CM-Publisher-ID"),
            "getVersion",
            AppContext.getMidlet().getAppProperty("CM-AppSrvc-URL"),
            ScriptCommands.getFunctionArgument(args, 0));
    }

    /**
     * Returns the application's installed version string.
     * Keeps only the number after the last dot, if there is one.
     */
    private final ScriptValue getInstalledVersion()
    {
        String version = AppContext.getMidlet().getAppProperty("MIDlet-Version");
        if (version == null)
            throw new RuntimeException("Could not get installed version.");

        // Only the part after the last dot is kept: "1.2.15" gives "15". A value with no dot, or
        // whose only dot is first, is returned whole.
        int dotIndex = version.lastIndexOf('.');
        if (dotIndex > 0)
            version = version.substring(dotIndex + 1);

        return new ScriptValue(this.context, version);
    }

    /**
     * Returns the device family from the CM-Device-Family property.
     * Defaults to "UNKNOWN" if it is not found.
     */
    private final ScriptValue getDeviceFamily()
    {
        String family = AppContext.getMidlet().getAppProperty("CM-Device-Family");
        if (family == null)
            family = "UNKNOWN";

        return new ScriptValue(this.context, family);
    }

    /**
     * Calls a bridge method from script code.
     * @param name function name (getHostedVersion, compareVersions, toConsole, requestRepaint,
     *             getSystemProperty, garbageCollect).
     * @param args list of ScriptValue arguments.
     * @return the result, or null on an error.
     */
    public final ScriptValue callMember(String name, Vector args)
    {
        try
        {
            if (name.equals("getHostedVersion"))
            {
                return fetchHostedVersion(args);
            }
            else if (name.equals("compareVersions"))
            {
                return compareVersions(args);
            }
            else if (name.equals("toConsole"))
            {
                // toConsole does nothing with its arguments.
                return this.context.errorResult;
            }
            else if (name.equals("requestRepaint"))
            {
                Navigator.getInstance()
                    .getCanvas().invalidate();
                return this.context.errorResult;
            }
            else if (name.equals("getSystemProperty"))
            {
                // The application descriptor is checked before system properties. errorResult is
                // returned only when neither has the key.
                String key = ScriptCommands.getStringArgumentChecked(args, 0, false);
                String value = AppContext.getMidlet().getAppProperty(key);
                if (value == null)
                    value = System.getProperty(key);
                if (value == null)
                    return this.context.errorResult;
                return new ScriptValue(this.context, value);
            }
            else if (name.equals("garbageCollect"))
            {
                Runtime.getRuntime().gc();
                return this.context.trueValue;
            }
            else
            {
                // Unknown names take the same TypeError path as bad arguments.
                throw new IllegalArgumentException("Unsupported method: " + name);
            }
        }
        catch (IllegalArgumentException e)
        {
            // This catch must stay before the general one, or these cases would be reported as
            // Error instead of TypeError.
            context.callWithArgument("TypeError", e.getMessage());
        }
        catch (Exception e)
        {
            context.callWithArgument("Error", e.getMessage());
        }
        return null;
    }

    /**
     * Compares two version strings.
     * @return ScriptValue holding a boolean, true if second < first
     */
    private static final ScriptValue compareVersions(Vector args)
    {
        String first = ScriptCommands.getStringArgument(args, 0),
               second = ScriptCommands.getStringArgument(args, 1);

        // Only the segments after the last dot are compared: "1.2.10" against "1.2.9" compares 10
        // with 9 and gives true. Earlier segments play no part.
        int dotSecond = second.lastIndexOf('.');
        if (dotSecond > 0) second = second.substring(dotSecond + 1);
        int dotFirst = first.lastIndexOf('.');
        if (dotFirst > 0) first = first.substring(dotFirst + 1);

        int second_i, first_i;
        try
        {
            first_i = Integer.parseInt(first);
            second_i = Integer.parseInt(second);
        }
        catch (NumberFormatException e)
        {
            // Reported as Error by callMember, since it is not an IllegalArgumentException.
            throw new RuntimeException("Versions do not contain parsable integers.");
        }

        // The method is static, so the context comes from the canvas rather than this.context.
        ScriptRuntime ctx = Navigator.getInstance()
            .getCanvas().getPage().getScriptContext();
        return new ScriptValue(ctx, second_i < first_i);
    }

    /**
     * Sends an HTTP GET for the application's version information to the service server.
     * The answer comes back through the script callback.
     * @return ScriptValue holding the id of the pending request.
     */
    private final ScriptValue sendVersionRequest(String cmContentId, String cmPublisherId,
        String what, String serviceUrl, ConstructorBinding callback)
    {
        if (serviceUrl == null || what == null ||
            cmPublisherId == null || cmContentId == null)
        {
            throw new IllegalArgumentException("MIDlet entry missing.");
        }

        // For publisher 7 and content 42 the path appended to serviceUrl is "/ver/p_7/c_42/t".
        String versionURL = serviceUrl + "/ver/p_" + cmPublisherId + "/c_" + cmContentId + "/t";
        // Request ids start at 1. The same id is returned at once and later passed as the
        // callback's first argument.
        ScriptValue result = new ScriptValue(this.context, ++requestCounter);
        CallbackTask cb = new CallbackTask(this.context, result, callback);

        HttpRequest r = new HttpRequest(versionURL, "GET", null, null, this, cb);
        NetworkLoader.getInstance().performRequest(r);
        return result;
    }

    // ---------------------------------------------------------------------
    // Internal callbacks handling the network response
    // ---------------------------------------------------------------------

    public final void setMember(String name, ScriptValue value) {
        // The bridge's properties are read-only: nothing to do
    }

    public final void onError(Object target, Object cb, Throwable error)
    {
        // Errors and data share one handler. The data bytes are not used, and the body is read
        // from the request itself.
        handleResponse(target, cb, error);
    }

    public final void onData(Object target, Object cb, int status, byte[] data)
    {
        handleResponse(target, cb, null);
    }

    /**
     * Handles the answer to a version check request.
     * Reads the status code and splits the response body at the comma,
     * wraps the results as ScriptValues and queues the callback on the EventDispatcher.
     */
    private static void handleResponse(Object target, Object cb, Throwable error)
    {
        CallbackTask callback = (CallbackTask) cb;
        if (callback == null) return;

        String firstNumber = "0", secondNumber = "";
        HttpRequest trans = (HttpRequest) target;
        int statusCode = trans.getStatus();
        callback.setStatusCode(statusCode);

        // Any status below 300 counts as success, including 1xx.
        if (statusCode < 300)
        {
            String resp = new String(trans.getResponseBody());
            callback.setStatusText(resp);

            // "3,17" gives "3" and "17". With no comma, or a comma first, the defaults "0" and ""
            // are kept.
            int commaIndex = resp.indexOf(",");
            if (commaIndex > 0)
            {
                firstNumber = resp.substring(0, commaIndex);
                secondNumber = resp.substring(commaIndex + 1);
            }
        }
        else
        {
            String resp = new String(trans.getResponseBody());
            // The message falls back from body to status text, then to the error's message, or to
            // "Unknown error, code: N" when there is no error.
            if (resp.length() == 0)
                resp = trans.getStatusText();
            if (resp.length() == 0)
            {
                resp = (error == null) ?
                    ("Unknown error, code: " + statusCode) :
                    error.getMessage();
            }
            callback.setStatusText(resp);
        }

        // Both numbers are always added, so the callback always gets five arguments.
        callback.addArgument(firstNumber);
        callback.addArgument(secondNumber);
        EventDispatcher.getInstance().enqueue(callback, 0);
    }

}
