package unnamed;

/**
 * The application's request queue: requests are handed to the network loader's worker in order.
 */
public final class RequestQueue
{
	public final void enqueue(HttpRequest request)
	{
		NetworkLoader.getInstance().performRequest(request);
	}
}
