package unnamed;

import java.util.Vector;

/**
 * CallbackTask – a job run through the EventDispatcher that calls a script callback
 * with the result of a request, then repaints the screen.
 */
public final class CallbackTask implements Runnable
{
    /** Script runtime used to create the values */
    private ScriptRuntime context;

    /** Binding of the function to call when run (may be null) */
    private ConstructorBinding callback;

    /** ScriptValue standing for the request (its id) */
    private ScriptValue requestId;

    /** HTTP status code of the response */
    private int statusCode;

    /** Response content (a string) */
    private String statusText;

    /** Extra arguments to pass to the callback */
    private Vector extraArgs = new Vector();

    public CallbackTask(ScriptRuntime ctx, ScriptValue requestId, ConstructorBinding cb)
    {
        this.context = ctx;
        this.requestId = requestId;
        this.callback = cb;
    }

    // ------------------------------------------------------------------------
    // Runnable
    // ------------------------------------------------------------------------
    public final void run()
    {
        // Without a callback nothing is invoked and no repaint is requested.
        if (callback == null) return;

        // Arguments are passed as the request id, status code and status text, then the extra
        // arguments in the order they were added.
        Vector callbackArgs = new Vector();
        callbackArgs.addElement(requestId);

        callbackArgs.addElement(new ScriptValue(context, statusCode));

        // A missing status text is passed as errorResult, so argument positions never shift.
        callbackArgs.addElement(statusText == null ?
            context.errorResult :
            new ScriptValue(context, statusText));

        int index = 0, size = extraArgs.size();
        while (index < size)
        {
            callbackArgs.addElement(extraArgs.elementAt(index++));
        }

        // Call the callback
        callback.invokeWith(null, null, callbackArgs);
        // Repaint the screen
        Navigator.getInstance()
            .getCanvas()
            .repaint();
    }

    // ------------------------------------------------------------------------
    // Public API for other classes
    // ------------------------------------------------------------------------
    /** Adds an extra string to the callback's arguments */
    public final void addArgument(String s)
    {
        // A null string becomes errorResult rather than being dropped, so argument positions stay
        // fixed.
        extraArgs.addElement(
            s == null ? context.errorResult : new ScriptValue(context, s));
    }

    public final void setStatusCode(int sc)
    {
        this.statusCode = sc;
    }

    public final void setStatusText(String st)
    {
        this.statusText = st;
    }
}
