package unnamed;

/**
 * An entry of a list of classes and methods: its text ({@code pkg.Class#method(signature)}), the
 * label shown for it, and whether it is switched on.
 */
class PageEntry implements SortableRow {
    final String text;
    final String label;
    boolean enabled = true;

    /** @throws EntryException if the text names no class or method */
    PageEntry(String text) throws EntryException {
        this.text = text;
        this.label = EntryEditorDialog.splitSpec(text)[0];
    }

    /** A copy of an entry, switched on. */
    PageEntry(PageEntry entry) {
        this.text = entry.text;
        this.label = entry.label;
    }

    @Override
    public int compareTo(SortableRow other) {
        return text.compareTo(((PageEntry) other).text);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof PageEntry entry && text.equals(entry.text);
    }

    @Override
    public int hashCode() {
        return text.hashCode();
    }

    @Override
    public String toString() {
        return label;
    }
}
