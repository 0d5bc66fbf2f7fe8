/*
 * Collects every written character in memory and returns them through toString; flush and close do
 * nothing.
 */
package unnamed;

import java.io.Writer;

/* Special string buffer writer */
final class StringBufferWriter extends Writer
{
	private final StringBuffer buffer = new StringBuffer();
	
	public StringBufferWriter()
	{
	}
	
	public final void write(char[] cbuf, int off, int len)
	{
		buffer.append(cbuf, off, len);
	}
	
	public final void write(String str) 
	{
		buffer.append(str);
	}
	
	public final void write(String str, int off, int len) 
    {
		// substring takes an end index, so off plus len must not exceed the string's length.
		buffer.append(str.substring(off, off + len));
    }
	
	public final void flush()
	{
		/* No op */
	}
	
	public final void close()
	{
		/* No op */
	}
	
	public final String toString()
	{
		return buffer.toString();
	}
}
