package unnamed;

/**
 * How the text of the path panel ({@link FileSelectionPanel}) is read: as it is, or with Java
 * escapes ({@code \n}, {@code \u0041}).
 */
public enum Encoding {
    PLAIN_TEXT, ESCAPED
}
