package unnamed;

/**
 * A plugin tool that cannot be used, e.g. written for an older tool API.
 */
public class ToolException extends Exception {

    private static final long serialVersionUID = 1L;

    public ToolException(String message) {
        super(message);
    }
}
