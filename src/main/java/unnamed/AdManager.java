/*
 * Keeps one shared ad cache that fetches a batch of ads from a URL set in the application
 * properties and places one ad in the soft-key bar of the current canvas. getInstance creates the
 * instance and sends a request. Until a reply or an error arrives, each later call to getInstance
 * sends another request. The reply comes back through onData, which decodes it, parses one ad per
 * line, appends the ads and fills the bar under the paint lock. onError only marks the cache
 * loaded and repaints. release empties the list and drops the instance, so the next getInstance
 * builds a new one and reads the properties again.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Vector;

public final class AdManager implements ResourceListener {
	/**
	 * Last of the encoding names decodeBytes tries before it falls back to the platform default.
	 */
	private static String fallbackEncoding = System.getProperty("microedition.encoding");
	private String adUrl;
	private String lockKey;
	private String appContentId;
	private String publisherId;
	private String deviceId;
	/**
	 * AdEntry objects in arrival order. Each reply appends to the list, nextAd removes expired
	 * entries and clearAds empties it.
	 */
	private Vector ads;
	/**
	 * Rises by one for each unexpired ad handed out. It is taken modulo the list size, so it never
	 * has to be reset when the list shrinks.
	 */
	private int nextIndex = 0;
	/**
	 * Set by the first onData or onError. Until then getInstance requests again on every call.
	 */
	private boolean loaded = false;
	private static AdManager instance = null;
	public static AdManager getInstance() {
		if (instance == null) {
			instance = new AdManager();
			instance.refreshAds();
		} else {
			// The instance exists but no reply has come yet, so another request is sent.
			if (instance.isLoaded() == false)
				instance.refreshAds();
		}
		return instance;
	}
	public static void release() {
		if (instance != null) {
			instance.clearAds();
			// Dropping the instance means the next getInstance reruns the constructor and requests
			// afresh.
			instance = null;
		}
	}
	public AdManager() {
		// init runs before any getProperty read.
		AppContext.init();
		this.adUrl = AppContext.getProperty("CM-Ad-URL");
		String adCache = null;
		try {
			adCache = AppContext.getProperty("CM-Ad-Cache-Size");
			if (adCache != null)
				Integer.parseInt(adCache);
		} catch (NumberFormatException ignore) {
		}
		// When a lock key is present, requestAds sends only that key and none of the a, p or d
		// parameters.
		this.lockKey = AppContext.getProperty("CM-LocKey");
		this.appContentId = AppContext.getProperty("CM-Application-Content-ID");
		this.publisherId = AppContext.getProperty("CM-Publisher-ID");
		this.deviceId = AppContext.getProperty("CM-Device-ID");
		this.ads = new Vector();
	}
	private void refreshAds() {
		requestAds(NUMBER_OF_ADS_TO_BE_CACHED);
	}
	private void clearAds() {
		this.ads.removeAllElements();
	}
	private boolean hasAdUrl() {
		if (this.adUrl != null)
			return true;
		return false;
	}
	private boolean hasAds() {
		// Both a configured URL and at least one cached ad are needed.
		if (hasAdUrl() == true && this.ads.size() > 0)
			return true;
		return false;
	}
	private boolean isLoaded() {
		return this.loaded;
	}
	/**
	 * Hands out ads round robin. Example: 3 ads and nextIndex 4 give index 1. An expired ad is
	 * still returned this once, then removed; nextIndex then stays, as the next ad has moved into
	 * its place.
	 */
	private AdEntry nextAd() {
		if (hasAds() == false)
			return null;
		int index = this.nextIndex % this.ads.size();
		AdEntry result = (AdEntry)this.ads.elementAt(index);
		if (result.isExpired() == true)
			// Remove expired ad.
			this.ads.removeElementAt(index);
		else
			this.nextIndex++;
		return result;
	}
	private void requestAds(final int numberOfAdsToBeCached) {
		if (hasAdUrl() == false)
			return;
		StringBuffer buffer = new StringBuffer();
		// The query is built as adUrl followed by "&fmt=b&n=5", then either "&lk=..." or any of
		// "&a=", "&p=" and "&d=" whose values are set. Each parameter is joined with "&".
		buffer.append(this.adUrl);
		buffer.append("&fmt=");
		buffer.append(FORMAT);
		buffer.append("&n=");
		buffer.append(NUMBER_OF_ADS_TO_BE_CACHED);
		if (this.lockKey != null) {
			buffer.append("&lk=");
			buffer.append(this.lockKey);
		} else {
			if (this.appContentId != null) {
				buffer.append("&a=");
				buffer.append(this.appContentId);
			}
			if (this.publisherId != null) {
				buffer.append("&p=");
				buffer.append(this.publisherId);
			}
			if (this.deviceId != null) {
				buffer.append("&d=");
				buffer.append(this.deviceId);
			}
		}
		String url = buffer.toString();
		// A GET with no headers, no body, no context and no transport, and this object as
		// listener. The result arrives in onData or onError.
		NetworkLoader.getInstance().performRequest(new HttpRequest(url,
				"GET",
				null,
				null,
				this,
				null,
				null));
	}
	public final void fillAd(SoftKeyBar link) {
		// Link is undefined
		if (link == null)
			return;
		// No Ad.
		if (hasAds() == false)
			return;
		// Content already in the bar is kept, so an ad only fills an empty bar.
		if (link.hasContent())
			return;
		// The ad may be expired. nextAd still returns it this once.
		AdEntry ad = nextAd();
		link.setContent(new SoftKeyBarAd(ad));
		BrowserPage canvas = Navigator.getInstance().getCanvas();
		HostView view = canvas.getRenderer();
		// The renderer is reset and the layout rebuilt before the repaint, so the new content is
		// drawn at its laid-out size.
		view.reset();
		canvas.ensureLayout();
		view.repaint();
	}
	public final void onData(Object source, Object context, int status, byte[] bytes) {
		// Set before the reply is inspected. The status is not checked, so a reply of any status
		// ends the repeated requests from getInstance.
		this.loaded = true; // First request is complete.
		String result;
		if ((result = decodeBytes(bytes)) == null)
			return; // Bad response.
		parseAds(result);
		BrowserPage canvas = Navigator.getInstance().getCanvas();
		if (canvas == null)
			// No canvas
			return;
		// Called on the network thread: the bar is changed and laid out under the paint lock, as
		// in onError.
		synchronized (BrowserPage.paintLock) {
			fillAd(canvas.getSoftKeyBar());
		}
	}
	private static String decodeBytes(byte[] markup) {
		// The first name the platform accepts wins. For example, if only "ISO-8859-1" is known,
		// the third entry is used. If none is accepted, the platform default charset is used.
		String[] encodings = { "ISO8859_1", "iso-8859-1", "ISO-8859-1", fallbackEncoding };
		for (int i = 0; i < encodings.length; i++) {
			try {
				return new String(markup, encodings[i]);
			} catch(UnsupportedEncodingException ignore) {}
		}
		return new String(markup);
	}
	// each line for an ad along with the cookie based parameters
	private void parseAds(String text) {
		// AdEntry.parse returns null for lines it rejects, and those lines are skipped.
		Vector lines = ArrayHelper.split(text, "\n", true);
		Enumeration lineEnum = lines.elements();
		while (lineEnum.hasMoreElements()) {
			AdEntry ad = AdEntry.parse((String) lineEnum.nextElement());
			if(ad != null)
				ads.addElement(ad);
		}
	}
	public final void onError(Object source, Object context, Throwable error) {
		// An error also counts as loaded, so getInstance does not request again.
		this.loaded = true;
		synchronized (BrowserPage.paintLock) {
			// The canvas is looked up inside the lock, and a missing canvas skips the repaint.
			BrowserPage canvas = Navigator.getInstance().getCanvas();
			if (canvas == null)
				// No canvas
				return;
			HostView view = canvas.getRenderer();
			view.reset();
			view.repaint();
		}
	}
	private final static String FORMAT = "b";
	private final static int NUMBER_OF_ADS_TO_BE_CACHED = 5;
}
