package unnamed;

import java.io.File;

/**
 * One row of a {@link CheckWidget}: a path, or a pair of paths, that can be switched off.
 */
class PrintRow {
    /** Separates the two paths of a row of a two-path list. */
    static final String SEPARATOR = File.pathSeparator;

    String path;
    boolean enabled;
    /** A note shown as the row's tool tip, or null. */
    final String note;

    PrintRow(String path, boolean enabled, String note) {
        this.path = path;
        this.enabled = enabled;
        this.note = note;
    }

    /**
     * @param column 0 for the (first) path, 1 for the second path of a pair
     * @return the text of that part of the row, empty if the row has no such part
     */
    String getColumnText(int column) {
        int at = path.indexOf(SEPARATOR);
        if (at < 0) {
            return column == 0 ? path : "";
        }
        return column == 0 ? path.substring(0, at) : path.substring(at + SEPARATOR.length());
    }
}
