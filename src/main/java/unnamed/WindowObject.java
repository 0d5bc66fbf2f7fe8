/*
 * Gives scripts the page's window object. getMember answers the five callable names with a
 * function value tied to this object and the name, and reads menuHolder, softKeyBar and toolbar
 * from the page. callMember runs the calls. alert and confirm go through ask, which shows a modal
 * Alert and blocks the calling thread in wait() until commandAction records the answer and
 * notifies it. setTimeout queues runCode on the event dispatcher after the delay. getMember,
 * callMember and runCode do nothing, or return null, while the page has no script engine.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * The script's window: alert, confirm, setTimeout, scrollTo, close, and the page's menuHolder,
 * softKeyBar and toolbar (the soft key bar shown or not).
 */
public final class WindowObject implements NativeObject, CommandListener {
    private final BrowserPage page;
    /**
     * Each setTimeout call increments this count and returns the new value as its id, so the first
     * id is 1.
     */
    private int timeoutCount = 0;

    /** The pending alert or confirm: its OK command and the answer once given. */
    private Command okCommand = null;
    /**
     * While this is null the pending ask is unanswered; ask loops on it and commandAction fills it
     * in.
     */
    private Boolean answer = null;

    public WindowObject(BrowserPage page) {
        this.page = page;
    }

    public final void init(ScriptRuntime runtime, Vector args) {
    }

    public final Vector getKeys() {
        return null;
    }

    public final ScriptValue getMember(String name) {
        ScriptRuntime runtime = page.getScriptEngine();
        if (runtime == null)
            return null;
        // A new function value is made on each read, and it carries the member name that
        // callMember later switches on.
        if (name.equals("alert") || name.equals("confirm") || name.equals("setTimeout")
                || name.equals("scrollTo") || name.equals("close"))
            return new ScriptValue(runtime, new FunctionRef(runtime, this, name));
        if (name.equals("menuHolder"))
            return runtime.wrapNative(page.getPage().getCommandHandler());
        if (name.equals("softKeyBar"))
            return runtime.wrapNative(page.getPage().getSoftKeyBar());
        // Reading toolbar reports whether the soft key bar is shown, as a script boolean.
        if (name.equals("toolbar"))
            return page.getPage().getSoftKeyBar().isShown() ? runtime.trueValue : runtime.falseValue;
        return null;
    }

    public final void setMember(String name, ScriptValue value) {
        // toolbar is the only writable member; setting any other name has no effect.
        if (name.equals("toolbar"))
            page.getPage().getSoftKeyBar().setShown(value.booleanValue());
    }

    public final ScriptValue callMember(String name, Vector args) {
        ScriptRuntime runtime = page.getScriptEngine();
        if (runtime == null)
            return null;
        if (name.equals("alert")) {
            ask(argument(args, 0), false);
            return runtime.errorResult;
        }
        if (name.equals("confirm"))
            return ask(argument(args, 0), true) ? runtime.trueValue : runtime.falseValue;
        if (name.equals("setTimeout")) {
            final ScriptValue code = (ScriptValue) args.elementAt(0);
            // The delay is the second argument when one is given; with only the code it is 0, so
            // the code runs on the next dispatch.
            int delay = args.size() > 1 ? ((ScriptValue) args.elementAt(1)).toInt() : 0;
            EventDispatcher.getInstance().enqueue(new Runnable() {
                public void run() {
                    runCode(code);
                }
            }, delay);
            return new ScriptValue(runtime, ++timeoutCount);
        }
        if (name.equals("scrollTo")) {
            // Only the y argument is used. With one argument y is 0, so the page scrolls to the
            // top. Example: scrollOffset 120 and y 40 give delta -80, which means scrollUpBy(80).
            int y = args.size() > 1 ? ((ScriptValue) args.elementAt(1)).toInt() : 0;
            int delta = y - page.scrollOffset;
            if (delta > 0)
                page.scrollDownBy(delta);
            else if (delta < 0)
                page.scrollUpBy(-delta);
            return runtime.errorResult;
        }
        if (name.equals("close")) {
            BrowserPage.exitApp();
            return runtime.errorResult;
        }
        return null;
    }

    private static String argument(Vector args, int i) {
        // A null list or a missing argument gives "", so alert() with no arguments shows empty
        // text.
        return args == null || args.size() <= i ? "" : ((ScriptValue) args.elementAt(i)).asString();
    }

    /** Runs a timeout: a function value is called, a code string run as a call of a global function. */
    private void runCode(ScriptValue code) {
        ScriptRuntime runtime = page.getScriptEngine();
        if (runtime == null)
            return;
        // A value whose type code is 32 is called with no arguments; any other value is converted
        // to a string and run as code.
        if (code.getType() == 32)
            code.call(new Vector());
        else
            runtime.runCode(code.asString());
    }

    /**
     * Shows text until the user answers; true for OK. Blocks the calling (script) thread, which
     * must not be the UI thread.
     */
    private boolean ask(String text, boolean withCancel) {
        Alert alert = new Alert(withCancel ? "Confirm" : "Alert", text, null,
                withCancel ? AlertType.CONFIRMATION : AlertType.INFO);
        alert.setTimeout(Alert.FOREVER);
        Command ok = new Command("OK", Command.OK, 1);
        alert.addCommand(ok);
        if (withCancel)
            alert.addCommand(new Command("Cancel", Command.CANCEL, 1));
        boolean result;
        // commandAction synchronizes on this same object, so it cannot set answer between the
        // reset and the first wait(); wait() releases the lock while the alert is up.
        synchronized (this) {
            okCommand = ok;
            // Clears any answer left over from an earlier alert before this one is shown.
            answer = null;
            alert.setCommandListener(this);
            AppContext.getDisplay().setCurrent(alert);
            while (answer == null) {
                try {
                    wait();
                }
                catch (InterruptedException e) {
                    // An interrupt leaves answer null, which the next line turns into false, the
                    // same as Cancel.
                    break;
                }
            }
            result = answer != null && answer.booleanValue();
            answer = null;
        }
        // The page is shown again only after the lock is released, whatever the answer was.
        AppContext.getDisplay().setCurrent(page);
        return result;
    }

    public final synchronized void commandAction(Command c, Displayable d) {
        // The check is by identity, so Cancel, or a command from an alert other than the pending
        // one, counts as false.
        answer = c == okCommand ? Boolean.TRUE : Boolean.FALSE;
        notifyAll();
    }
}
