package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.AbstractTableModel;

/**
 * An option editor for a list of paths, or of pairs of paths (an archive and the folder of its
 * sources), each of which can be switched off. Its value is the list as text, one row a line, each
 * line {@code +} or {@code -} (on or off) and then the row's path. Rows are added and edited in a
 * {@link FileEntryDialog}.
 */
class CheckWidget extends JPanel implements ComboSelection {
    /** The files offered for the first path of a pair: archives. */
    static final FileFilter pathFilter = new PatternFileFilter(".jar .zip");

    final boolean hasSecondPath;
    /** Whether the rows show the box that switches them on and off. */
    final boolean showChecks;
    final RowModel rowModel = new RowModel();
    /** The chooser of the entry dialog, made when it is first needed. */
    ExtensionFileChooser fileChooser;
    /** The title of the entry dialog and its chooser. */
    String dialogTitle = "";
    private final JTable table;

    CheckWidget(boolean hasSecondPath, boolean showChecks) {
        super(new BorderLayout());
        this.hasSecondPath = hasSecondPath;
        this.showChecks = showChecks;
        table = new JTable(rowModel);
        JScrollPane scroll = new JScrollPane(table);
        scroll.setPreferredSize(new Dimension(300, 100));
        add(scroll);
    }

    @Override
    public Object getValue() {
        StringBuilder text = new StringBuilder();
        for (PrintRow row : rowModel.rows) {
            text.append(row.enabled ? '+' : '-').append(row.path).append('\n');
        }
        return text.toString();
    }

    @Override
    public void setValue(Object value) {
        rowModel.rows.clear();
        for (String line : String.valueOf(value).split("\n")) {
            if (line.length() > 1) {
                rowModel.rows.add(new PrintRow(line.substring(1), line.charAt(0) != '-', null));
            }
        }
        rowModel.fireTableDataChanged();
    }

    @Override
    public void setEditable(boolean editable) {
        table.setEnabled(editable);
    }

    /** The rows of the list: the on/off box (when shown), then the path or the two paths. */
    class RowModel extends AbstractTableModel {
        final List<PrintRow> rows = new ArrayList<>();

        void addRow(PrintRow row) {
            rows.add(row);
            fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
        }

        private int firstPathColumn() {
            return showChecks ? 1 : 0;
        }

        @Override
        public int getRowCount() {
            return rows.size();
        }

        @Override
        public int getColumnCount() {
            return firstPathColumn() + (hasSecondPath ? 2 : 1);
        }

        @Override
        public Class<?> getColumnClass(int column) {
            return column < firstPathColumn() ? Boolean.class : String.class;
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            return column < firstPathColumn();
        }

        @Override
        public Object getValueAt(int row, int column) {
            PrintRow entry = rows.get(row);
            return column < firstPathColumn() ? entry.enabled : entry.getColumnText(column - firstPathColumn());
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            rows.get(row).enabled = (Boolean) value;
            fireTableCellUpdated(row, column);
        }
    }
}
