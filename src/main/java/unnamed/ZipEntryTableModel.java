package unnamed;

import java.awt.Component;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.table.AbstractTableModel;

/**
 * The entries of the archive open in a {@link ZipBrowserDialog}, one row each:
 * name, size, packed size and modification time, in the dialog's sort order.
 */
class ZipEntryTableModel extends AbstractTableModel {
    private static final String[] COLUMNS = {"Name", "Size", "Packed", "Modified"};

    private final ZipBrowserDialog dialog;
    private final EntrySorter sorter;
    /** The entries in the order of the archive. */
    private ZipEntry[] original = new ZipEntry[0];
    /** The entries in the order shown. */
    private ZipEntry[] entries = original;

    ZipEntryTableModel(ZipBrowserDialog dialog, EntrySorter sorter) {
        this.dialog = dialog;
        this.sorter = sorter;
    }

    /** The entries in the order shown. */
    ZipEntry[] getEntries() {
        return entries;
    }

    /** Puts the entries in the dialog's sort order. */
    void sortEntries() {
        ZipEntry[] sorted = original.clone();
        Arrays.sort(sorted, sorter);
        entries = sorted;
    }

    /**
     * Shows the entries of an archive, or none for {@code null}.
     * @param parent the parent of the message when the names of the entries cannot be read
     * @param charset the charset the names were read with, or {@code null} for the default
     * @return whether the archive's entries are shown
     */
    boolean load(ZipFile zip, Component parent, Charset charset) {
        List<ZipEntry> list = new ArrayList<>();
        boolean loaded = false;
        if (zip != null) {
            try {
                Enumeration<? extends ZipEntry> all = zip.entries();
                while (all.hasMoreElements()) {
                    list.add(all.nextElement());
                }
                loaded = true;
            } catch (IllegalArgumentException | IllegalStateException e) {
                list.clear();
                MessageDialog.showAlert(parent, zip.getName() + ": " + ExceptionMessages.messageOf(e)
                        + (charset == null ? "" : " (" + charset.name() + ")"));
            }
        }
        original = list.toArray(new ZipEntry[0]);
        sortEntries();
        fireTableDataChanged();
        return loaded;
    }

    @Override
    public int getRowCount() {
        return entries.length;
    }

    @Override
    public int getColumnCount() {
        return COLUMNS.length;
    }

    @Override
    public String getColumnName(int column) {
        return COLUMNS[column];
    }

    @Override
    public Object getValueAt(int row, int column) {
        ZipEntry entry = entries[row];
        return switch (column) {
            case 0 -> entry.getName();
            case 1 -> entry.isDirectory() || entry.getSize() < 0 ? ""
                    : ZipBrowserDialog.numberFormat.format(entry.getSize());
            case 2 -> entry.isDirectory() || entry.getCompressedSize() < 0 ? ""
                    : ZipBrowserDialog.numberFormat.format(entry.getCompressedSize());
            default -> {
                if (entry.getTime() < 0) {
                    yield "";
                }
                ZipBrowserDialog.startDate.setTime(entry.getTime());
                yield ZipBrowserDialog.dateFormat.format(ZipBrowserDialog.startDate);
            }
        };
    }
}
