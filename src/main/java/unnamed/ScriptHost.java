package unnamed;

/**
 * A function that makes its own kind of instance for new.
 */
public interface ScriptHost
{
    /** A fresh, not yet initialised instance. */
    public CallContext getScript();
}
