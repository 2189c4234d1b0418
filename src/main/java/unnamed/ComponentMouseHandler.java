/*
 * Hands both mouse press and mouse release on one tree row to the viewer's showRowPopup, along
 * with the event; which of the two opens a popup is left to that method.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ComponentMouseHandler extends MouseAdapter {

    final DebugViewer debugViewer;
    final TreeRowComponent treeRow;

    ComponentMouseHandler(TreeRowComponent treeRow, DebugViewer debugViewer) {
        this.treeRow = treeRow;
        this.debugViewer = debugViewer;
    }

    @Override
    public void mousePressed(MouseEvent event) {
        debugViewer.showRowPopup(treeRow, event);
    }

    @Override
    public void mouseReleased(MouseEvent event) {
        debugViewer.showRowPopup(treeRow, event);
    }
}
