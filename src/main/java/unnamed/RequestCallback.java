package unnamed;

/**
 * Told by the network loader each time a request moves to a new state (1 opened, 2 headers
 * received, 3 loading); the context is the one the request was built with.
 */
public interface RequestCallback
{
	public void notifyStateChange(int state, Object context);
}
