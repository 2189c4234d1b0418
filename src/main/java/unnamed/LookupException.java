package unnamed;

/**
 * Thrown when a scope path (class, method, position) names nothing valid.
 */
public class LookupException extends Exception {
    public LookupException(String message) {
        super(message);
    }
}
