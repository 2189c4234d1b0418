package unnamed;

/**
 * How much of a debugger exception JdiValues describes: the short text, the
 * long text, or the long text with the exception's own message.
 */
public enum ExceptionFormat {
    SHORT,
    LONG,
    FULL
}
