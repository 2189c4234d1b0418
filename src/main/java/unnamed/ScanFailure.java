package unnamed;

/**
 * A parse that cannot go on; the lexer holds the message.
 */
public class ScanFailure extends Exception {

    private static final long serialVersionUID = 1L;

    public ScanFailure(String message) {
        super(message);
    }
}
