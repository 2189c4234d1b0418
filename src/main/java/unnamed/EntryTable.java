package unnamed;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * A table of entries, such as the entries of an archive in
 * {@link ZipBrowserDialog}.
 */
public class EntryTable extends JTable {

    public EntryTable(TableModel model) {
        super(model);
    }
}
