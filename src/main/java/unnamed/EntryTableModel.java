/*
 * Holds the rows of a two-column table of PageEntry items: column 0 is the editable Boolean on/off
 * flag, column 1 the read-only label. Each change fires the matching table event so a JTable
 * showing the model redraws only what changed.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * The rows of a list of class and method entries: whether each is on, and its label.
 */
class EntryTableModel extends AbstractTableModel {
    private final List<PageEntry> rows = new ArrayList<>();

    PageEntry getEntry(int row) {
        return rows.get(row);
    }

    Object[] getRows() {
        return rows.toArray();
    }

    /**
     * Matching goes by PageEntry equals.
     */
    boolean containsEntry(PageEntry entry) {
        return rows.contains(entry);
    }

    void addEntry(PageEntry entry) {
        rows.add(entry);
        // After the add the new row is last, e.g. a fourth entry is reported as row 3.
        fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
    }

    /**
     * The entry must be a PageEntry, or the cast fails.
     */
    void setRowAt(SortableRow entry, int row) {
        rows.set(row, (PageEntry) entry);
        fireTableRowsUpdated(row, row);
    }

    void deleteRow(int row) {
        rows.remove(row);
        fireTableRowsDeleted(row, row);
    }

    void removeAllEntries() {
        rows.clear();
        fireTableDataChanged();
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public int getColumnCount() {
        return 2;
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return column == 0 ? Boolean.class : String.class;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return column == 0;
    }

    @Override
    public Object getValueAt(int row, int column) {
        PageEntry entry = rows.get(row);
        return column == 0 ? entry.enabled : entry.label;
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        // Only column 0 is editable, so the value is the Boolean flag.
        rows.get(row).enabled = (Boolean) value;
        fireTableCellUpdated(row, column);
    }
}
