package unnamed;

/**
 * Receives a text from the debug session (help for a selection, a result).
 */
@FunctionalInterface
public interface DebugNotifier {
    void notify(String text);
}
