package unnamed;

/**
 * How an output view shows its lines.
 */
public enum ConsoleOption {
    /** Control characters are shown as spaces. */
    CSD_TO_SPACE,
    /** Leading white space of each line is not shown. */
    STRIP_INDENT,
    /** All text is shown in the plain text colour. */
    BLACK_TEXT
}
