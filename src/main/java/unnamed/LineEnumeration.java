/*
 * Enumerates up to count lines of a WrappedTextLayout starting at line start. Each line is
 * returned as a new char array copied from the shared buffer, with one trailing newline dropped.
 */
package unnamed;

import java.util.Enumeration;

final class LineEnumeration implements Enumeration {
	private int index;
	private final int start;
	private final int count;
	
	private final WrappedTextLayout source;
	
	LineEnumeration(WrappedTextLayout source, int start, int count) {
		this.source = source;
		this.start = start;
		this.count = count;
		this.index = this.start;
	}

	public final boolean hasMoreElements() {
		// Don't read more than N lines.
		// Don't overshoot the lineOffsets array.
		if (index < start + count && index < source.lineOffsets.length) {
			return true;
		}
		
		return false;
	}
	
	public final Object nextElement() {
		int begin = source.lineOffsets[index];
		int end = (index == source.lineOffsets.length - 1 ? source.length 
				: source.lineOffsets[index + 1]);
		
		// Trim the newline.
		if (end > begin && source.buffer[end - 1] == '\n') {
			end--;
		}
		
		char[] next = new char[end - begin];
		
		System.arraycopy(source.buffer, begin, next, 0, end - begin);
		
		this.index++;
		
		return next;		
	}
}
