package unnamed;

/**
 * Receives error reports, and gets the first chance to handle a location string.
 */
public interface DocumentHandler {

      void showError (int code, String message, Throwable t);

      boolean handleSpecialLocation (String location);

}
