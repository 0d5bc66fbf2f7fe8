package unnamed;

/**
 * The thread scripts run on (the event thread), as seen by code that must keep out of its way:
 * file store access is serialised on storageLock, and the script side is marked blocked meanwhile.
 */
public final class ScriptThread {
    public static final Object storageLock = new Object();

    private boolean blocked = false;

    /** The runtime of the page now shown, or null. */
    public final ScriptRuntime getRuntime() {
        BrowserPage canvas = Navigator.getInstance().getCanvas();
        return canvas == null ? null : canvas.getScriptEngine();
    }

    public final synchronized void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    /** Gives the other threads a turn before blocking work starts. */
    public final void suspend() {
        Thread.yield();
    }
}
