package unnamed;

/**
 * Options of a {@link MessageDialog}.
 */
public enum DialogOption {
    /**
     * The dialog has a text field for the user's input.
     */
    WANTS_INPUT,
    /**
     * The dialog has a "don't show again" check box.
     */
    ADD_DONT_SHOW_AGAIN_CHECK
}
