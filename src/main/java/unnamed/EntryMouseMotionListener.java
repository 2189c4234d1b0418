package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.zip.ZipEntry;

/**
 * Shows the full name and the comment of the archive entry under the mouse as
 * the tool tip of the entry table of a {@link ZipBrowserDialog}.
 */
class EntryMouseMotionListener extends MouseMotionAdapter {
    private final ZipBrowserDialog dialog;

    EntryMouseMotionListener(ZipBrowserDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        int row = dialog.table.rowAtPoint(e.getPoint());
        ZipEntry[] entries = ((ZipEntryTableModel) dialog.table.getModel()).getEntries();
        if (row < 0 || row >= entries.length) {
            dialog.table.setToolTipText(null);
            return;
        }
        ZipEntry entry = entries[row];
        String comment = entry.getComment();
        dialog.table.setToolTipText(comment == null || comment.isEmpty()
                ? entry.getName() : entry.getName() + " - " + comment);
    }
}
