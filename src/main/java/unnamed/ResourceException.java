/*
 * Checked exception built from a message or from another error's message.
 */
package unnamed;

final class ResourceException extends Exception
{
	public ResourceException(String message) 
	{
		super(message);
	}
	
	public ResourceException(Throwable error)
	{
		super(error.getMessage());
	}
}
