package unnamed;

/**
 * A named entry of an {@link EntryManager}: a label and the path or URI it stands for.
 */
public final class Entry {
    /** The label of the entry. */
    final String name;
    /** The path or URI of the entry; it is the action command of the entry's menu item. */
    final String value;

    Entry(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getLabel() {
        return name;
    }

    public String getCommand() {
        return value;
    }

    @Override
    public String toString() {
        return name;
    }
}
