package unnamed;

/**
* Receives the outcome of a resource request: either its data or the error that ended it.
*/

public interface ResourceListener
{
   /**
    * Receives the request id, the response code and the loaded bytes.
    */
   public void onData(Object resource, Object id, int resCode, byte[] data);
   public void onError(Object resource, Object id, Throwable e);
}
