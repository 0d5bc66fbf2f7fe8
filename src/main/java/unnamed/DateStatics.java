package unnamed;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

/**
 * The members of the Date constructor itself (Date.now, Date.parse, Date.UTC).
 */
public class DateStatics extends HostObject {
	private ScriptRuntime runtime;
	
	/**
	 * Must run before any member access; until then runtime is null.
	 */
	public final void init(ScriptRuntime runtime, Vector args) {
		this.runtime = runtime;
	}
	
	/**
	 * Only now, parse and UTC are exposed, each as a function reference. Any other name gives
	 * null.
	 */
	public final ScriptValue getMember(String name) {
		if (name.equals("now") || name.equals("parse") || name.equals("UTC")) {
			return new ScriptValue(this.runtime, new FunctionRef(
					this.runtime, this, name));
		}
		
		return null;
	}
	
	public final ScriptValue callMember(String name, Vector args) {
		if (name.equals("now")) {
			return new ScriptValue(this.runtime, 
					System.currentTimeMillis());
		}
		if (name.equals("parse")) {
			double time = args == null || args.size() == 0 ? Double.NaN :
				parseTime(((ScriptValue)args.elementAt(0)).toStringValue().stringValue().trim());
			return Double.isNaN(time) ? this.runtime.nanValue : new ScriptValue(this.runtime, (long)time);
		}
		// Hands the raw argument vector to DateObject.computeTime.
		if (name.equals("UTC")) {
			return new ScriptValue(this.runtime,
				DateObject.computeTime("UTC", args));
		}
		
		return null;
	}

	/**
	 * Date text forms parse understands: Date's toString and the feed's created_at ("Tue Mar 03
	 * 09:05:07 +0000 2009"), toUTCString, RFC 1123, ISO 8601, "March 3, 2009 [10:00:00]" and
	 * toLocaleString's "03/03/09 10:00:00". Without a zone the text is local time.
	 */
	private static final String[] FORMATS = {
		"EEE MMM dd HH:mm:ss zzz yyyy", "EEE dd MMM yyyy HH:mm:ss zzz",
		"EEE, dd MMM yyyy HH:mm:ss zzz", "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX",
		"MMM d, yyyy HH:mm:ss", "MMM d, yyyy", "MM/dd/yy HH:mm:ss", "MM/dd/yyyy"
	};

	/** Milliseconds since the epoch for the whole text in one of FORMATS, or NaN. */
	private static double parseTime(String text) {
		for (int i = 0; i < FORMATS.length; i++) {
			SimpleDateFormat format = new SimpleDateFormat(FORMATS[i], Locale.ENGLISH);
			format.setLenient(false);
			ParsePosition position = new ParsePosition(0);
			Date date = format.parse(text, position);
			if (date != null && position.getIndex() == text.length())
				return date.getTime();
		}
		return Double.NaN;
	}
}
