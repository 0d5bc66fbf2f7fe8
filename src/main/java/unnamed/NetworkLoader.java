package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Runs HTTP requests one at a time, in the order given, on one worker thread. Each request gets
 * its status, status text, content type, response headers and a body (never null; empty when
 * none came); an HTTP error status is an answer like any other. A request aborted before or while
 * it runs notifies nobody.
 */
public final class NetworkLoader implements Runnable
{
	/** JAD property: base URL that stands in for the microblog service's https host. */
	private static final String SERVICE_URL_PROPERTY = "CM-Twitter-URL";
	private static final String SERVICE_HOST = "https://twitter.com/";

	private static NetworkLoader instance = null;

	private final Vector queue = new Vector();
	private long bytesSent = 0;
	private long bytesReceived = 0;

	private NetworkLoader()
	{
		Thread worker = new Thread(this, "NetworkLoader");
		worker.setDaemon(true);
		worker.start();
	}

	public static synchronized NetworkLoader getInstance()
	{
		if (instance == null)
			instance = new NetworkLoader();
		return instance;
	}

	/** Queues the request; the worker runs it after those queued before it. */
	public final void performRequest(HttpRequest request)
	{
		synchronized (queue) {
			queue.addElement(request);
			queue.notify();
		}
	}

	public final synchronized long getBytesSent()
	{
		return bytesSent;
	}

	public final synchronized long getBytesReceived()
	{
		return bytesReceived;
	}

	/** The device's character encoding, or null when it names none. */
	public static String getEncodingName()
	{
		return System.getProperty("microedition.encoding");
	}

	/**
	 * Encodes text for a URL query: letters, digits and ".-*_" stay, a space becomes '+', every
	 * other character its UTF-8 bytes as %XX.
	 */
	public static String urlEncode(String text)
	{
		if (text == null)
			return "";
		byte[] bytes;
		try {
			bytes = text.getBytes("UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			bytes = text.getBytes();
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			int c = bytes[i] & 0xFF;
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
					|| c == '.' || c == '-' || c == '*' || c == '_')
				sb.append((char)c);
			else if (c == ' ')
				sb.append('+');
			else {
				sb.append('%');
				sb.append(HEX.charAt(c >> 4));
				sb.append(HEX.charAt(c & 15));
			}
		}
		return sb.toString();
	}

	private static final String HEX = "0123456789ABCDEF";

	public final void run()
	{
		while (true) {
			HttpRequest request;
			synchronized (queue) {
				while (queue.isEmpty()) {
					try {
						queue.wait();
					} catch (InterruptedException e) {
						return;
					}
				}
				request = (HttpRequest)queue.elementAt(0);
				queue.removeElementAt(0);
			}
			if (!request.isAborted())
				execute(request);
		}
	}

	/** Requests to the service's https host go to the base URL the JAD names, when it names one. */
	private static String rewrite(String url)
	{
		String serviceUrl = AppContext.getProperty(SERVICE_URL_PROPERTY);
		if (serviceUrl != null && serviceUrl.length() > 0 && url.startsWith(SERVICE_HOST)) {
			String base = serviceUrl.endsWith("/") ? serviceUrl : serviceUrl + "/";
			return base + url.substring(SERVICE_HOST.length());
		}
		return url;
	}

	private static void notifyState(HttpRequest request, int state)
	{
		RequestCallback transport = request.getTransport();
		if (transport != null && !request.isAborted())
			transport.notifyStateChange(state, request.getContext());
	}

	private void execute(HttpRequest request)
	{
		HttpConnection connection = null;
		InputStream in = null;
		try {
			connection = (HttpConnection)Connector.open(rewrite(request.getUrl()));
			connection.setRequestMethod(request.getMethod());
			Hashtable headers = request.getHeaders();
			if (headers != null) {
				Enumeration keys = headers.keys();
				while (keys.hasMoreElements()) {
					String key = (String)keys.nextElement();
					connection.setRequestProperty(key, (String)headers.get(key));
				}
			}
			notifyState(request, 1);
			byte[] body = request.getBody();
			if (HttpConnection.POST.equals(request.getMethod())) {
				OutputStream out = connection.openOutputStream();
				if (body != null)
					out.write(body);
				out.close();
				request.setBytesSent(body == null ? 0 : body.length);
			}
			// The code is read first: an error status makes openInputStream throw.
			int status = connection.getResponseCode();
			request.setStatus(status);
			String message = connection.getResponseMessage();
			request.setStatusText(message == null ? "" : message);
			request.setContentType(connection.getType());
			Hashtable responseHeaders = new Hashtable();
			String key;
			for (int i = 0; (key = connection.getHeaderFieldKey(i)) != null; i++)
				responseHeaders.put(key, connection.getHeaderField(i));
			request.setResponseHeaders(responseHeaders);
			if (request.isAborted())
				return;
			notifyState(request, 2);
			try {
				in = connection.openInputStream();
			} catch (IOException e) {
				if ((in = errorStream(connection)) == null && status < 400)
					throw e;
			}
			notifyState(request, 3);
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buffer = new byte[1024];
				int n;
				while ((n = in.read(buffer)) > 0 && !request.isAborted())
					data.write(buffer, 0, n);
			}
			request.setResponseBody(data.toByteArray());
			request.setBytesReceived(data.size());
			synchronized (this) {
				bytesSent += request.getBytesSent();
				bytesReceived += request.getBytesReceived();
			}
			if (!request.isAborted())
				request.notifyListener();
		} catch (Throwable t) {
			if (request.getResponseBody() == null)
				request.setResponseBody(new byte[0]);
			if (request.getStatus() < 0)
				request.setStatusText(t.getMessage() == null ? t.toString() : t.getMessage());
			if (!request.isAborted())
				request.notifyError(t);
		} finally {
			try {
				if (in != null)
					in.close();
				if (connection != null)
					connection.close();
			} catch (IOException ignore) {
			}
		}
	}

	/**
	 * The body of an error answer. MIDP has no call for it, so it is read from the JDK connection
	 * the emulator's HttpConnection wraps (its field "cn").
	 */
	private static InputStream errorStream(HttpConnection connection)
	{
		for (Class c = connection.getClass(); c != null; c = c.getSuperclass()) {
			try {
				java.lang.reflect.Field field = c.getDeclaredField("cn");
				field.setAccessible(true);
				Object cn = field.get(connection);
				if (cn instanceof java.net.HttpURLConnection)
					return ((java.net.HttpURLConnection)cn).getErrorStream();
				return null;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (Exception e) {
				return null;
			}
		}
		return null;
	}
}
