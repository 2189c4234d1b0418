package unnamed;

/**
 * How an editor window is opened.
 */
public enum OpenFlag {
    /** Messages about the file are shown. */
    MESSAGES,
    /** The file is shown as plain text. */
    TEXT_MODE
}
