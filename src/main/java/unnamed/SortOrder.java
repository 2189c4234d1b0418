package unnamed;

/**
 * The orders in which {@link ZipBrowserDialog} lists the entries of an archive.
 */
public enum SortOrder implements Identifiable {
    /** The order of the entries in the archive. */
    SORT_ORIGINAL("Archive Order"),
    /** By name. */
    SORT_NAME("Name"),
    /** By size, largest first. */
    SORT_SIZE("Size"),
    /** By modification time, newest first. */
    SORT_DATE("Date");

    private final String label;

    SortOrder(String label) {
        this.label = label;
    }

    @Override
    public String getID() {
        return name();
    }

    @Override
    public int getIndex() {
        return ordinal();
    }

    @Override
    public String toString() {
        return label;
    }
}
