package unnamed;

/**
 * The table of a list of class and method entries, in the entry editor or in its import list:
 * the on/off column kept narrow, the label taking the rest.
 */
class EntryTableView extends EntryTable {

    /**
     * @param list the import list that shows the table, or null for the editor's own table
     * @param columns the number of columns
     * @param name the accessible name of the table, or null
     * @param editor the entry editor
     */
    EntryTableView(EntryListDialog list, int columns, String name, EntryEditorDialog editor) {
        super(new EntryTableModel());
        getAccessibleContext().setAccessibleName(name);
        if (columns > 1) {
            getColumnModel().getColumn(0).setMaxWidth(getRowHeight() * 2);
        }
    }
}
