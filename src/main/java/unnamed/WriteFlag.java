package unnamed;

/**
 * Options for writing a text file with {@link FileUtils#writeChars}.
 */
public enum WriteFlag {
    /** Write the charset's byte order mark before the text. */
    BOM,
    /** The write was asked for by the user, who is told to save again if it fails. */
    USER_SAVE,
    /** After writing, check the file's length and write once more if it differs. */
    CHECK,
    /** With CHECK, compare the file's bytes too, not only its length. */
    DETAIL_CHECK
}
