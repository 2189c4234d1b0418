package unnamed;

/**
 * Where a list of class and method entries ({@link EntryEditorDialog}) is kept: one entry a line,
 * a switched-off entry after a {@code -}.
 */
interface EntryStore {
    /** The list, or null if it is empty. */
    String getValue();

    /** Keeps the list; null for an empty one. */
    void setValue(String value);

    /** The entries known besides the fixed ones, offered for import, one a line. */
    String getEntriesText();
}
