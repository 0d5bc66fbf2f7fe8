package unnamed;

import java.util.Enumeration;

public interface LineSource {
	/**
	 * Returns the lines of text, one char[] per element.
	 */
	public Enumeration getLines();
}
