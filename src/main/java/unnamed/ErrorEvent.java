package unnamed;

import java.util.Vector;

/**
 * Tells each listener of a resource that loading it failed; run on the event thread.
 */
public final class ErrorEvent implements Runnable
{
	private final Vector listeners;
	private final Object receiver;
	private final Object state;
	private final Throwable error;

	public ErrorEvent(Object source, Vector listeners, Object receiver, Object state, Throwable error)
	{
		this.listeners = listeners;
		this.receiver = receiver;
		this.state = state;
		this.error = error;
	}

	public final void run()
	{
		for (int i = 0; i < listeners.size(); i++)
			((ResourceListener)listeners.elementAt(i)).onError(receiver, state, error);
	}
}
