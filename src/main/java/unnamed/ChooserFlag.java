package unnamed;

/**
 * Extras of a {@link BaseFileChooser} dialog.
 */
public enum ChooserFlag {
    /** A help button in the dialog. */
    HELP_BUTTON,
    /** A status line below the chooser for short messages. */
    SHOW_MESSAGE_BAR,
    /** A pin that keeps the dialog open after a file is chosen. */
    STAYUP_PIN
}
