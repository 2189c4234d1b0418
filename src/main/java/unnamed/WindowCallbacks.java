package unnamed;

/**
 * A window that the debugger panel keeps while the session lasts: it is closed
 * when the session ends and told when the session state changes.
 */
public interface WindowCallbacks {
    void close();

    void onAccept();
}
