package unnamed;

import java.util.Vector;

/**
 * Calls a CMXMLHttpRequest's onreadystatechange on the event thread. send builds one per
 * request; each state change runs a copy carrying that state, so the script reads the state the
 * change was for. A copy whose request was replaced or aborted in the meantime does nothing.
 */
public final class ResponseHandler implements Runnable
{
	private final XmlHttpRequest target;
	private final ScriptValue requestId;
	private final ScriptValue callback;
	private ResponseHandler base = this;
	private int state = 0;

	/** source is the same request object as target (send passes itself twice). */
	public ResponseHandler(XmlHttpRequest source, XmlHttpRequest target, ScriptValue requestId, ScriptValue callback)
	{
		this.target = target;
		this.requestId = requestId;
		this.callback = callback;
	}

	/** A copy of this handler for one state change. */
	public final ResponseHandler forState(int state)
	{
		ResponseHandler copy = new ResponseHandler(target, target, requestId, callback);
		copy.base = this.base;
		copy.state = state;
		return copy;
	}

	public final void run()
	{
		if (!target.enterState(state, base))
			return;
		if (callback == null || callback.getType() != 32)
			return;
		Vector args = new Vector();
		args.addElement(requestId);
		callback.invoke(args);
	}
}
