package unnamed;

/**
 * Thrown when an external process cannot be started.
 */
public class LaunchException extends Exception {
    private static final long serialVersionUID = 1L;

    public LaunchException(String message) {
        super(message);
    }
}
