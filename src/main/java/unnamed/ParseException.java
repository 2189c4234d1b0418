package unnamed;

/**
 * Thrown when a document or a value cannot be read: bad XML, a missing
 * attribute, or a value of the wrong form.
 */
public class ParseException extends Exception {
    private static final long serialVersionUID = 1L;

    public ParseException(String message) {
        super(message);
    }
}
