/*
 * Contract for a view that accepts drags and drops, reacts when selection moves from one
 * DebugNodeController to another, and exposes title, busy, enabled and file-opening operations to
 * its callers.
 */
package unnamed;

import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

public interface ActionHandler extends DropHandler {
    boolean acceptDrag(DropTargetDragEvent event);

    boolean acceptDrop(DropTargetDropEvent event);

    void refresh();

    void onSelectionChanged(DebugNodeController previous, DebugNodeController current);

    void drop(DropTargetDropEvent event);

    boolean isEnabledState();

    String getTitle();

    void openFile(String path, String name, boolean flag);

    void closeAction();

    void setTitle(String title);

    void reset();

    void setBusy(boolean flag);
}
