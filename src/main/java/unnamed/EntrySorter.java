package unnamed;

import java.util.Comparator;
import java.util.zip.ZipEntry;

/**
 * Compares the entries of an archive in the sort order chosen in a
 * {@link ZipBrowserDialog}. In the archive order all entries compare equal, so
 * a stable sort keeps them as they are.
 */
class EntrySorter implements Comparator<ZipEntry> {
    private final ZipBrowserDialog dialog;

    EntrySorter(ZipBrowserDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public int compare(ZipEntry a, ZipEntry b) {
        return switch (dialog.sortOrder) {
            case SORT_NAME -> StringUtil2.compare(a.getName(), b.getName());
            case SORT_SIZE -> Long.compare(b.getSize(), a.getSize());
            case SORT_DATE -> Long.compare(b.getTime(), a.getTime());
            case SORT_ORIGINAL -> 0;
        };
    }
}
