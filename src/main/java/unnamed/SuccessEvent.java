package unnamed;

import java.util.Vector;

/**
 * Hands a loaded resource to each of its listeners; run on the event thread.
 */
public final class SuccessEvent implements Runnable
{
	private final Vector listeners;
	private final Object receiver;
	private final Object state;
	private final int status;
	private final byte[] data;

	public SuccessEvent(Object source, Vector listeners, Object receiver, Object state, int status, byte[] data)
	{
		this.listeners = listeners;
		this.receiver = receiver;
		this.state = state;
		this.status = status;
		this.data = data;
	}

	public final void run()
	{
		for (int i = 0; i < listeners.size(); i++)
			((ResourceListener)listeners.elementAt(i)).onData(receiver, state, status, data);
	}
}
