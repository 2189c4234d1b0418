package nativ;

/**
 * Thrown when the native layer cannot answer a query.
 */
public class NativeException extends Exception {

   private static final long serialVersionUID = 1L;

   public NativeException (String message) {
      super(message);
      }

}
