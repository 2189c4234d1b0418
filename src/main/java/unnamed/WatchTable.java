package unnamed;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * The debugger's watch expressions: one row per expression with the value the session describes for it.
 * The expression column is editable; typing into the empty last row adds a watch, clearing an expression
 * removes it. The value column is refreshed when an expression or the session changes.
 */
class WatchTable extends JTable {
    private final DefaultTableModel rows = new DefaultTableModel(new Object[] {"", ""}, 0) {
        @Override
        public boolean isCellEditable(int row, int column) {
            return column == 0;
        }
    };
    private ProjectView session;

    WatchTable() {
        setModel(rows);
        rows.addRow(new Object[] {"", ""});
        rows.addTableModelListener(e -> {
            if (e.getColumn() == 0 && e.getFirstRow() >= 0 && e.getFirstRow() < rows.getRowCount()) {
                SwingUtilities.invokeLater(() -> expressionChanged(e.getFirstRow()));
            }
        });
    }

    private void expressionChanged(int row) {
        if (row >= rows.getRowCount()) {
            return;
        }
        Object expression = rows.getValueAt(row, 0);
        boolean empty = expression == null || expression.toString().isEmpty();
        boolean last = row == rows.getRowCount() - 1;
        if (empty && !last) {
            rows.removeRow(row);
            return;
        }
        rows.setValueAt(valueOf(expression), row, 1);
        if (!empty && last) {
            rows.addRow(new Object[] {"", ""});
        }
    }

    void setSession(ProjectView session) {
        this.session = session;
        for (int r = 0; r < rows.getRowCount(); r++) {
            rows.setValueAt(valueOf(rows.getValueAt(r, 0)), r, 1);
        }
    }

    private String valueOf(Object expression) {
        if (session == null || expression == null || expression.toString().isEmpty()) {
            return "";
        }
        String value = session.describe(expression);
        return value == null ? "" : value;
    }
}
