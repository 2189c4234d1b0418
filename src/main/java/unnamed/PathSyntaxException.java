package unnamed;

/**
 * A method signature or type name in user text that cannot be read.
 */
public class PathSyntaxException extends Exception {
    public PathSyntaxException(String message) {
        super(message);
    }
}
