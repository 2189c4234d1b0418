package solsavo;

/**
 * Thrown by a tool's constructor when the tool does not want to be loaded;
 * the tool is then skipped without a message.
 */
public class PluginOptOut extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public PluginOptOut() {
    }

    public PluginOptOut(String message) {
        super(message);
    }
}
