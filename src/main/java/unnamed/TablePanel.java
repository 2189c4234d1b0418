package unnamed;

import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * The scroll pane of a table of class and method entries, as high as a given number of rows.
 */
class TablePanel extends JScrollPane {

    /** The pane of the import list's table. */
    TablePanel(EntryListDialog list, EntryTable table, EntryEditorDialog editor) {
        this(editor, table, 10, 1);
    }

    /** The pane of the editor's table, {@code rows} rows high and {@code width} times as wide as high. */
    TablePanel(EntryEditorDialog editor, EntryTable table, int rows, int width) {
        super(table);
        int height = table.getRowHeight() * rows;
        table.setPreferredScrollableViewportSize(new Dimension(Math.max(height * width, 300), height));
    }
}
