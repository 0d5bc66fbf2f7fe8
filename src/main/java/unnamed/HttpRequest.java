/*
 * Carries one HTTP request's inputs (URL, method, headers, body, listener, opaque context and
 * optional transport) and, once set by whoever performs it, its results: status, status text,
 * content type, response headers, body and byte counters. notifyListener and notifyError hand this
 * object together with its context to the listener's onData or onError. abort only raises a flag
 * that readers check with isAborted. The status starts at -1 and the status text at "" until they
 * are set.
 */
package unnamed;

import java.util.Hashtable;

public final class HttpRequest {
	private String url;
	private byte[] body;
	private String method;
	private ResourceListener listener;
	private RequestCallback transport;
	/**
	 * Only a flag. XmlHttpRequest reads it to ignore stale state changes and to report status 204.
	 */
	private boolean aborted;
	private int status;
	private String statusText;
	private byte[] responseBody;
	/**
	 * Passed back unchanged to the listener. XmlHttpRequest uses a ResponseHandler here, and
	 * AdManager passes null.
	 */
	private Object context;
	/**
	 * Stored by reference: a caller that changes its table later also changes what this request
	 * holds.
	 */
	private Hashtable headers;
	private Hashtable responseHeaders;
	private String contentType;
	private long bytesSent = 0;
	private long bytesReceived = 0;

	public HttpRequest(String url, String method, Hashtable headers, byte[] body, ResourceListener listener, Object context) {
		// Leaves the transport null.
		this(url, method, headers, body, listener, context, null);
	}

	public HttpRequest(String url, String method, Hashtable headers, byte[] body, ResourceListener listener, Object context, RequestCallback transport) {
		this.url = url;
		this.headers = headers;
		this.method = method;
		this.body = body;
		this.listener = listener;
		this.context = context;
		this.transport = transport;
		// -1 means no status has been received yet.
		this.status = -1;
		this.statusText = "";
		this.contentType = null;
		this.responseBody = null;
		this.aborted = false;
		this.bytesSent = 0;
		this.bytesReceived = 0;
	}

	public final void abort() {
		this.aborted = true;
	}

	public final boolean isAborted() {
		return this.aborted;
	}

	public final void notifyListener() {
		// With a null listener, both notifications do nothing.
		if (this.listener != null)
			this.listener.onData(this, this.context, this.status, this.responseBody);
	}

	public final void notifyError(Throwable throwable) {
		if (this.listener != null)
			this.listener.onError(this, this.context, throwable);
	}

	protected final String getUrl() {
		return this.url;
	}

	public final String getMethod() {
		return this.method;
	}

	protected final Hashtable getHeaders() {
		return this.headers;
	}

	protected final byte[] getBody() {
		return this.body;
	}

	protected final ResourceListener getListener() {
		return this.listener;
	}

	public final RequestCallback getTransport() {
		return this.transport;
	}

	public final Object getContext() {
		return this.context;
	}

	public final int getStatus() {
		return this.status;
	}

	protected final void setStatus(int status) {
		this.status = status;
	}

	public final String getStatusText() {
		return this.statusText;
	}

	protected final void setStatusText(String statusText) {
		this.statusText = statusText;
	}

	/**
	 * Null until setResponseBody is called.
	 */
	public final byte[] getResponseBody() {
		return this.responseBody;
	}

	protected final void setResponseBody(byte[] responsebytes) {
		this.responseBody = responsebytes;
	}

	public final String getContentType() {
		return this.contentType;
	}

	protected final void setContentType(String contentType) {
		this.contentType = contentType;
	}

	/**
	 * Null until set. XmlHttpRequest treats null as no headers.
	 */
	public final void setResponseHeaders(Hashtable headers) {
		this.responseHeaders = headers;
	}

	public final Hashtable getResponseHeaders() {
		return this.responseHeaders;
	}

	/**
	 * Both counters start at 0 and change only through their setters.
	 */
	public final long getBytesSent() {
		return this.bytesSent;
	}
	public final void setBytesSent(long bytes) {
		this.bytesSent = bytes;
	}
	public final long getBytesReceived() {
		return this.bytesReceived;
	}
	public final void setBytesReceived(long bytes) {
		this.bytesReceived = bytes;
	}
}
