package unnamed;

/**
 * How {@link DiagnosticFormatter#format} places a message in the source.
 */
public enum ReplaceFlag {
    /** Show only the first line of the range. */
    SINGLE_LINE,
    /** At the end of a line, point at the character before. */
    AT_OR_BEFORE
}
