package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Clears the selection of the entry table of a {@link ZipBrowserDialog} on a
 * click into the empty part of its scroll pane.
 */
class ScrollPaneMouseListener extends MouseAdapter {
    private final ZipBrowserDialog dialog;

    ScrollPaneMouseListener(ZipBrowserDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        dialog.table.clearSelection();
    }
}
