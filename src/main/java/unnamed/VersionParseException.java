package unnamed;

/** A version text that {@link VersionSpec} cannot read. */
public class VersionParseException extends Exception {
    private static final long serialVersionUID = 1L;

    public VersionParseException(String message) {
        super(message);
    }
}
