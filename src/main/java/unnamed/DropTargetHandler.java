/*
 * Drop filter for a DebugViewer that asks the viewer's own dropHandler first and falls back to the
 * shared DropManager instance for any drag or drop that handler declines.
 */
package unnamed;

import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

class DropTargetHandler implements DropHandler {
    final DebugViewer viewer;

    DropTargetHandler(DebugViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public boolean acceptDrag(DropTargetDragEvent event) {
        // The null check lets a viewer with no handler of its own still accept through
        // DropManager.
        if (this.viewer.dropHandler != null && this.viewer.dropHandler.acceptDrag(event)) {
            return true;
        } else {
            return DropManager.getInstance().acceptDrag(event);
        }
    }

    @Override
    public boolean acceptDrop(DropTargetDropEvent event) {
        if (this.viewer.dropHandler != null && this.viewer.dropHandler.acceptDrop(event)) {
            return true;
        } else {
            return DropManager.getInstance().acceptDrop(event);
        }
    }
}
