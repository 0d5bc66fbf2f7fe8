/*
 * Implements an XMLHttpRequest-style object for scripts. Scripts call open, setRequestHeader,
 * send, abort and the header getters through callMember, read the state and response through
 * getMember, and set onreadystatechange through setMember. open checks the method and protocol,
 * normalizes the URL and clears the headers. addHeader merges repeated names and ignores names the
 * platform manages. send builds an HttpRequest with this object as listener and transport and a
 * ResponseHandler as context, then hands it to NetworkLoader. Progress returns through
 * notifyStateChange, which queues the handler's event. enterState then updates readyState unless
 * the handler's request has been replaced or aborted. init must run first, because it creates the
 * header table and the callback holder.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class XmlHttpRequest implements ResourceListener, RequestCallback, NativeObject {
	/**
	 * Ranges from 0 to 4. open and reset set it to 0, and enterState moves it.
	 */
	protected short readyState;
	/**
	 * Set by send and cleared by reset. While it is set, headers and further sends are refused.
	 */
	private boolean sending;
	private String method;
	private String url;
	private Hashtable headers;
	private byte[] body;
	protected ScriptRuntime owner;
	/**
	 * The most recently sent request. Response properties are read from it, and it is kept after
	 * an abort.
	 */
	private HttpRequest activeRequest;
	/**
	 * Incremented on each send, and returned to the script as that request's id.
	 */
	private int requestCount = 0;
	/**
	 * Static, and set to true by every constructor.
	 */
	private static boolean httpsSupported;
	/**
	 * Holds onreadystatechange and is shared with each ResponseHandler created by send.
	 */
	private ScriptValue callback;
	public XmlHttpRequest() {
		httpsSupported = true;
	}
	private void reset() {
		// sending is cleared first, so the "1 and sending" test below is false. States 1, 2 and 3
		// therefore pass through 4 and invoke the callback before returning to 0.
		this.sending = false;
		// Abort the active request.
		if (this.activeRequest != null)
			this.activeRequest.abort();
		if (this.readyState == 0 || (this.readyState == 1 && this.sending) || this.readyState == 4)
			;
		else {
			this.readyState = 4;
			releaseCallback();
		}
		this.readyState = 0;
	}
	private static String formatHeader(String name, String value) {
		// Example: "Host" and "x" give "Host: x".
		StringBuffer result = new StringBuffer(name);
		result.append(": ");
		result.append(value);
		return result.toString();
	}
	private void open(String method, String url, String userName, String password) {
		// The method is matched case-insensitively and stored in upper case. Anything else throws,
		// and callMember reports that as a TypeError.
		if (method.toUpperCase().equals("GET".toUpperCase()))
			this.method = "GET";
		else if (method.toUpperCase().equals("HEAD".toUpperCase()))
			this.method = "HEAD";
		else if (method.toUpperCase().equals("POST".toUpperCase()))
			this.method = "POST";
		else
			throw new IllegalArgumentException();
		// Outside state 0, open only updates the method. The URL, headers and credentials stay as
		// they were.
		if (this.readyState == 0) {
			// In state 0, reset only clears sending and aborts the active request.
			reset();
			this.sending = false;
			// Remove #
			int at;
			// The position of the anchor in the URL
			if ((at = url.indexOf("#")) >= 0)
				this.url = url.substring(0, at);
			else
				this.url = url;
			// Interpret the protocol.
			String protocol = "";
			// Check for a protocol at the start of the url.
			if ((at = url.indexOf("://")) >= 0)
				protocol = url.substring(0, at);
			else 
				protocol = "";
			// Append a protocol.
			if (protocol.equals("")) {
				protocol = "http";
				this.url = new StringBuffer().append(protocol).append("://").append(this.url).toString();
			}
			// Only HTTP and HTTPS pass, in any case. Any other protocol throws with a message.
			if ((httpsSupported == true &&
					protocol.toUpperCase().equals("HTTPS"))
					||
					protocol.toUpperCase().equals("HTTP"))
				;
			else
				throw new IllegalArgumentException("Unsupported protocols.");
			// Clearing the table keeps headers from an earlier open from carrying over.
			this.headers.clear();
			this.readyState = 0;
			// User name/Password command given.
			if (((userName != null) && (userName.length() > 0)) &&
					((password != null) && (password.length() > 0))) {
				String credentials = new StringBuffer().append(userName).append(COLON).append(password).toString();
				if ((credentials = encodeBase64(credentials.getBytes())) != null)
					addHeader("Authorization", new StringBuffer().append("Basic ").append(credentials).toString());
			}
			// The callback is invoked once the open completes.
			releaseCallback();
		}
	}
	private void addHeader(String key, String value) {
		// Headers are accepted only in state 0 before send. Names from this list are ignored
		// silently, whatever their case.
		if (readyState == 0 && this.sending == false && (key != null) && (value != null) &&
				// We don't accept any headers that must be handled by the platform
				key.toUpperCase().equals("Accept-Charset".toUpperCase()) == false &&
				key.toUpperCase().equals("Connection".toUpperCase()) == false &&
				key.toUpperCase().equals("Content-Length".toUpperCase()) == false &&
				key.toUpperCase().equals("Content-Transfer-Encoding".toUpperCase()) == false &&
				key.toUpperCase().equals("Date".toUpperCase()) == false &&
				key.toUpperCase().equals("Expect".toUpperCase()) == false &&
				key.toUpperCase().equals("Host".toUpperCase()) == false &&
				key.toUpperCase().equals("Keep-Alive".toUpperCase()) == false &&
				key.toUpperCase().equals("Referer".toUpperCase()) == false &&
				key.toUpperCase().equals("TE".toUpperCase()) == false &&
				key.toUpperCase().equals("Trailer".toUpperCase()) == false &&
				key.toUpperCase().equals("Transfer-Encoding".toUpperCase()) == false &&
				key.toUpperCase().equals("Upgrade".toUpperCase()) == false &&
				key.toUpperCase().equals("Via".toUpperCase()) == false) {
			// The lookup is case-sensitive. Example: "X-A" set to "1" and then "2" gives "1, 2",
			// while "x-a" would become a separate entry.
			if (this.headers.containsKey(key) == true) {
				StringBuffer buffer = new StringBuffer((String)this.headers.get(key));
				buffer.append(HEADER_VALUE_SEPARATOR);
				buffer.append(value);
				this.headers.put(key, buffer.toString());
				return;
			} else 
				this.headers.put(key, value);
		}
	}
	/**
	 * This must run before open or send, which use the header table and the callback holder
	 * created here.
	 */
	public final void init(ScriptRuntime owner, Vector arguments) {
		this.owner = owner;
		this.callback = new ScriptValue(this.owner);
		this.readyState = 0;
		this.sending = false;
		this.headers = new Hashtable();
	}
	public final Vector getKeys() {
		return null;
	}
	public final ScriptValue getMember(String propertyName) {
		try {
			// Each function name returns a reference that routes a call back into callMember under
			// the same name.
			if (propertyName.equals("send") ||
				propertyName.equals("setRequestHeader") ||
				propertyName.equals("abort") ||
				propertyName.equals("open") ||
				propertyName.equals("getResponseHeader") ||
				propertyName.equals("getAllResponseHeaders"))
				return new ScriptValue(this.owner, new FunctionRef(this.owner, this, propertyName));
			if (propertyName.equals("onreadystatechange"))
				return this.callback;
			if (propertyName.equals("responseText")) {
				// Reading the response in any state but 3 or 4 throws "Invalid State", which the
				// catch below turns into a script Error.
				if (this.readyState == 3 || this.readyState == 4) {
					byte[] response;
					if (this.activeRequest != null)
						if ((response = this.activeRequest.getResponseBody()) != null) {
							String encoding = this.activeRequest.getContentType();
							String result;
							// The charset is the text after "charset=" up to the end. For example,
							// "text/plain; charset=utf-8" gives "utf-8". An unknown charset or no
							// charset falls back to the default charset.
							int mark = (encoding == null) ? -1: encoding.indexOf("charset=");
							if (-1 != mark) {
								try {
									result = new String(response, encoding.substring(mark + "charset=".length()));
								} catch (Exception e) {
									result = null;
								}
							} else
								result = null;
							if (result == null)
								result = new String(response);
							return new ScriptValue(this.owner, result);
						}
					return this.owner.nullValue;
				}
				throw new Exception("Invalid State");
			} else if (propertyName.equals("responseByteBuffer")) {
				if (this.readyState == 3 || this.readyState == 4) {
					if (this.activeRequest == null)
						return this.owner.nullValue;
					// Builds a script "@ByteBuffer" object and sets its native bytes to the
					// response body, which may be null.
					ScriptValue result = this.owner.getGlobal("@ByteBuffer").construct(null);
					((BinaryData)((ContainerNode)result.getObject()).getNative()).setBytes(this.activeRequest.getResponseBody());
					return result;
				}
				throw new Exception("Invalid State");
			} else if (propertyName.equals("responseXML")) {
				if (this.readyState == 3 || this.readyState == 4) {
					byte[] response = null;
					if (this.activeRequest != null)
						response = this.activeRequest.getResponseBody();
					if (response == null)
						return this.owner.nullValue;
					// The body is returned as a plain string in the default charset.
					return new ScriptValue(this.owner, new String(response));
				}
				throw new Exception("Invalid State");
			} else if (propertyName.equals("status")) {
				if (this.activeRequest != null) {
					int status;
					// An aborted request reports 204 whatever status it stored.
					if (this.activeRequest.isAborted())
						status = 204;
					else
						status = this.activeRequest.getStatus();
					return new ScriptValue(this.owner, status);
				} else
					throw new Exception("Invalid State");
			} else if (propertyName.equals("statusText")) {
				String statusText;
				// The status text starts as "" in HttpRequest, so this throws only when there is
				// no request.
				if ((statusText = (this.activeRequest == null) ? null: this.activeRequest.getStatusText()) != null)
					return new ScriptValue(this.owner, statusText);
				throw new Exception("Invalid State");
			} else if (propertyName.equals("readyState")) {
				// Forwards the current readyState of the CMXMLHttpRequest
				return new ScriptValue(this.owner, this.readyState);
			} else if (propertyName.equals("supportsHttps")) {
				if(httpsSupported)
					return this.owner.trueValue;
				return this.owner.falseValue;
			} else if (propertyName.equals("bytesReceived")) {
				if (this.activeRequest != null)
					return new ScriptValue(this.owner, this.activeRequest.getBytesReceived());
				throw new Exception("Invalid State");
			} else if (propertyName.equals("bytesSent")) {
				if (this.activeRequest != null)
					return new ScriptValue(this.owner, this.activeRequest.getBytesSent());
				throw new Exception("Invalid State");
			} else if (propertyName.equals("totalBytesReceived")) {
				return new ScriptValue(this.owner, NetworkLoader.getInstance().getBytesReceived());
			} else if (propertyName.equals("validAddOn")) {
				NetworkLoader.getInstance();
				String addon = NetworkLoader.getEncodingName();
				if (addon != null)
					return new ScriptValue(this.owner, addon);
				return this.owner.nullValue;
			} else if (propertyName.equals("totalBytesSent")) {
				return new ScriptValue(this.owner, NetworkLoader.getInstance().getBytesSent());
			}
			// Unknown names return null.
			return null;
		} catch (ScriptError e) {
			// Script errors pass through unchanged. Any other exception becomes a script Error
			// naming the property.
			throw e;
		} catch (Exception e) {
			this.owner.callWithArgument("Error", new StringBuffer().append("Error getting property CMXMLHttpRequest.").append(propertyName).append(". ").append(e.getMessage()).toString());
			return null;
		}
	}
	public final ScriptValue callMember(String functionName, Vector arguments) {
		try {
			if (functionName.equals("send"))
				return send(arguments);
			else if (functionName.equals("setRequestHeader")) {
				addHeader(ScriptCommands.getStringArgument(arguments, 0),
						ScriptCommands.getStringArgumentChecked(arguments, 1, false));
				return null;
			} else if (functionName.equals("abort")) {
				reset();
				return null;
			} else if (functionName.equals("open")) {
				// open needs at least a method and a URL.
				if (arguments == null)
					throw new IllegalArgumentException();
				else if (arguments.size() < 2)
					throw new IllegalArgumentException();
				String user, password;
				String method, url;
				ScriptValue pwd, usr, arg, arg2;
				arg = (ScriptValue)arguments.elementAt(0);
				arg2 = (ScriptValue)arguments.elementAt(1);
				password = user = null;
				// Every argument that is given must be of type 16, or a TypeError follows. The
				// password is read only when a user is given.
				if (arg2.getType() == 16)
					url = arg2.toObject().getString();
				else
					throw new IllegalArgumentException();
				if (arg.getType() == 16)
					method = arg.toObject().getString();
				else
					throw new IllegalArgumentException();
				if (arguments.size() >= 3 && (usr = (ScriptValue)arguments.elementAt(2)) != null) {
					if (usr.getType() == 16) {
						user = usr.toObject().getString();
						if (arguments.size() >= 4 && (pwd = (ScriptValue)arguments.elementAt(3)) != null) {
							if (pwd.getType() == 16)
								password = pwd.toObject().getString();
							else
								throw new IllegalArgumentException();
						}
					} else
						throw new IllegalArgumentException();
				}
				open(method, url, user, password);
				return null;
			} else if (functionName.equals("getResponseHeader")) {
				// Headers can be read only in states 3 and 4.
				if ((this.readyState == 3 || this.readyState == 4) == false)
					// INVALID STATE
					throw new RuntimeException("Invalid state.");
				String name, caseKey;
				Enumeration keys;
				name = ScriptCommands.getStringArgument(arguments, 0);
				// Header names match in any case. An empty name or no headers gives nullValue.
				if (name.equals("") == false &&
					this.activeRequest != null &&
					this.activeRequest.getResponseHeaders() != null) {
					if ((keys = this.activeRequest.getResponseHeaders().keys()) != null) {
						while (keys.hasMoreElements()) {
							// The first key, in table order, whose lower-case form matches wins.
							if ((caseKey = (String)keys.nextElement()).toLowerCase().equals(name.toLowerCase()))
								return new ScriptValue(this.owner, (String)this.activeRequest.getResponseHeaders().get(caseKey));
						}
					}
				}
				return this.owner.nullValue;
			} else if (functionName.equals("getAllResponseHeaders")) {
				String key;
				Enumeration keys;
				StringBuffer buffer;
				if ((this.readyState == 3 || this.readyState == 4) == false)
					// INVALID STATE
					throw new RuntimeException("Invalid state.");
				// Each header becomes "Name: value" followed by CRLF, in table order. With no
				// headers the result is "".
				buffer = new StringBuffer();
				if (this.activeRequest != null &&
					this.activeRequest.getResponseHeaders() != null) {
					if ((keys = this.activeRequest.getResponseHeaders().keys()) != null) {
						while (keys.hasMoreElements()) {
							key = (String)keys.nextElement();
							buffer.append(formatHeader(key, (String)this.activeRequest.getResponseHeaders().get(key)));
							buffer.append(CRLF);
						}
					}
				}
				return new ScriptValue(this.owner, buffer.toString());
			}
			return null;
		} catch (ScriptError e) {
			throw e;
		} catch (IllegalArgumentException e) {
			this.owner.callWithArgument("TypeError", new StringBuffer().append("Error in CMXMLHttpRequest.").append(functionName).append(". ").append(e.getMessage()).toString());
			return null;
		} catch (Exception e) {
			this.owner.callWithArgument("Error", new StringBuffer().append("Error in method CMXMLHttpRequest.").append(functionName).append(". ").append(e.getMessage()).toString());
			return null;
		}
	}
	private final ScriptValue send(Vector values) throws UnsupportedEncodingException {
		String value = "";
		ScriptValue argument;
		// An argument of type 1 leaves the body empty.
		if (values != null && values.size() > 0 &&
				(argument = ScriptCommands.getArgument(values, 0)).getType() != 1) {
			value = argument.toObject().getString();
		}
		// Only the first send after open takes effect. Any later send returns nanValue.
		if (this.readyState == 0 && this.sending == false) {
			this.sending = true;
			if (this.headers.containsKey("Content-Type") == false)
				// Default content type.
				this.headers.put("Content-Type", "application/xml; charset=utf-8");
			// UTF-8, as the default Content-Type says.
			this.body = value.getBytes("UTF-8");
			// Content-Length is the UTF-8 byte count. Example: "é" encodes to 2 bytes and gives
			// "2".
			this.headers.put("Content-Length", new StringBuffer().append("").append(this.body.length).toString());
			ResponseHandler handler;
			ScriptValue request = new ScriptValue(this.owner, ++this.requestCount);
			// The handler is the context that enterState later compares against the active
			// request.
			handler = new ResponseHandler(this, this, request, this.callback);
			// The same header table is passed in, not a copy.
			this.activeRequest = new HttpRequest(this.url, this.method, this.headers, this.body, this, handler, this);
			NetworkLoader.getInstance().performRequest(this.activeRequest);
			return request;
		}
		return this.owner.nanValue;
	}
	private void releaseCallback() {
		// Invoked only when the holder has type 32, the type setMember accepts as a function.
		if (this.callback != null && this.callback.getType() == 32)
			this.callback.invoke(null);
	}
	public final void setMember(String propertyName, ScriptValue value) {
		if (propertyName != null && propertyName.equals("onreadystatechange")) { 
			// null replaces the holder. setValue changes the holder in place, so handlers that
			// already hold it see the new function.
			if (value == null)
				this.callback = new ScriptValue(this.owner);
			else if (value.getType() == 32)
				this.callback.setValue(value);
			else
				this.owner.callWithArgument("TypeError", "Error setting onreadystatechange property. Function expected.");
		}
	}
	public final void notifyStateChange(int state, Object context) {
		ResponseHandler handler;
		// With a handler, the state change is queued as an event. Without one, it is applied at
		// once.
		if ((handler = (ResponseHandler)context) != null)
			EventDispatcher.getInstance().dispatch(handler.forState(state), 0);
		else
			enterState(state, null);
	}
	/**
	 * Runs on the event thread just before the handler for that state; false when a later open,
	 * send or abort has replaced the request the handler belongs to.
	 */
	final boolean enterState(int state, Object handler) {
		// A handler that no longer matches the active request, or whose request was aborted, is
		// dropped.
		if (handler != null && (this.activeRequest == null || this.activeRequest.getContext() != handler || this.activeRequest.isAborted()))
			return false;
		// States outside 1 to 4 leave readyState unchanged but still return true.
		switch (state) {
		case 1:
			this.readyState = 1;
			break;
		case 2:
			this.readyState = 2;
			break;
		case 3:
			this.readyState = 3;
			break;
		case 4:
			this.readyState = 4;
			break;
		}
		return true;
	}
	private final static char COLON = ':';
	private final static char CR = '\r';
	private final static char LF = '\n';
	private final static String HEADER_VALUE_SEPARATOR = ", ";
	private final static String CRLF = "" + CR + LF;
	/** The Base64 lookup alphabet. */
	private static char[] BASE64_ALPHABET = new char[64];
	static {
		int c = 0;
		for (char i = 'A'; i <= 'Z'; i++) {
			BASE64_ALPHABET[c++] = i;
		}
		for (char i = 'a'; i <= 'z'; i++) {
			BASE64_ALPHABET[c++] = i;
		}
		for (char i = '0'; i <= '9'; i++) {
			BASE64_ALPHABET[c++] = i;
		}
		BASE64_ALPHABET[c++] = '+';
		BASE64_ALPHABET[c++] = '/';
	}
	/**
	 * Encode value. This does not insert new line chars.
	 *
	 * @return  the Base64 encoded string
	 */
	private static String encodeBase64(byte[] raw) {
		// Example: 5 bytes give significant (20+2)/3 = 7 and maxSize (7/3)<<2 = 8, so the last
		// character is "=".
		int totalOctets = raw.length;
		// number of significant output characters, the rest is padding
		int significant = ((totalOctets << 2) + 2) / 3;
		// create target array of appropriate size
		int maxSize = ((totalOctets + 2) / 3) << 2;
		int ptr = 0;
		// Encode each 3 bytes of input value to 4 bytes of output value.
		int octetPtr = 0;
		char[] out = new char[maxSize];
		int last = totalOctets;
		int firstOctet, secondOctet, thirdOctet,
			firstExtracted, secondExtracted, thirdExtracted, fourthExtracted;
		while (octetPtr < last) {
			firstOctet = raw[octetPtr++] & 0xff;
			// Missing bytes at the end read as 0. Comparing ptr with significant decides where
			// padding starts.
			secondOctet = (octetPtr < last) ? raw[octetPtr++] & 0xff: 0;
			thirdOctet = (octetPtr < last) ? raw[octetPtr++] & 0xff: 0;
			firstExtracted = (firstOctet >>> 2);
			secondExtracted = ((firstOctet & 3) << 4) | (secondOctet >>> 4);
			thirdExtracted = ((secondOctet & 0xf) << 2) | (thirdOctet >>> 6);
			fourthExtracted = thirdOctet & 0x3f;
			out[ptr++] = BASE64_ALPHABET[firstExtracted]; // extract high 6 bits.
			out[ptr++] = BASE64_ALPHABET[secondExtracted]; // extract low 2 bits and high 4 bits.
			out[ptr] = (ptr < significant) ? BASE64_ALPHABET[thirdExtracted]: '='; // extract low 4 bits and high 2 bits.
			ptr++;
			out[ptr] = (ptr < significant) ? BASE64_ALPHABET[fourthExtracted]: '='; // extract last 6 bits.
			ptr++;
		}
		return new String(out);
	}
	public final void onError(Object request, Object adapter, Throwable throwable) {
		// An error and a reply both end in state 4. Status and body are later read from
		// activeRequest.
		notifyStateChange(4, adapter);
	}
	public final void onData(Object request, Object adapter, int status, byte[] bytes) {
		notifyStateChange(4, adapter);
	}
}
