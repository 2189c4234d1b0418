package unnamed;

/**
 * The column by which the file browser orders its list.
 */
enum SortColumn {
    NAME("Name"),
    TYPE("Type"),
    EXTENSION("Extension"),
    DATE("Date");

    private final String label;

    SortColumn(String label) {
        this.label = label;
    }

    /**
     * @return the label shown in the sort combo box
     */
    @Override
    public String toString() {
        return label;
    }
}
