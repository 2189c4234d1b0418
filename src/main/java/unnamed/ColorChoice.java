package unnamed;

/**
 * A colour of a {@link ColorScheme} that a label picks for its text or background.
 */
public enum ColorChoice {
    /** The accent colour. */
    BLUE,
    /** The border colour. */
    RED,
    /** The text colour. */
    GREEN
}
