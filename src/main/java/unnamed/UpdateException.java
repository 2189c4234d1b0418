package unnamed;

/**
 * Thrown when a scope can't follow a rename of its type or method.
 */
public class UpdateException extends Exception {
    public UpdateException(String message) {
        super(message);
    }
}
