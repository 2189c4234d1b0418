package unnamed;

/**
 * A debugger panel with a text viewer, as its card switch ({@link CardSwitchListener}), the
 * callbacks of its text view ({@link DialogCallbackImpl}) and its settings listener
 * ({@link ViewerStatusListener}) know it. Nothing in this tree builds one yet.
 */
class DebugPanel {
    /** The panel's text viewer, or null while it shows none. */
    CharsetFileView viewer;
}
