package unnamed;

import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * The scroll pane of the entry table of a {@link ZipBrowserDialog}.
 */
class EntryScrollPane extends JScrollPane {

    EntryScrollPane(ZipBrowserDialog dialog, JTable table) {
        super(table);
    }
}
