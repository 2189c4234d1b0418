package unnamed;

/**
 * Options for reading a text file with {@link FileUtils#readTextFull}.
 */
public enum ReadFlag {
    /** Turn CR LF and CR line breaks into LF. */
    NEWLINES
}
