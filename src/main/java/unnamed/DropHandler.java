package unnamed;

import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

/** Takes drags and drops onto the canvas; true when it took the event. */
interface DropHandler {
    boolean acceptDrag(DropTargetDragEvent event);

    boolean acceptDrop(DropTargetDropEvent event);
}
