/*
 * Checks every drag and every drop the same way: the offered flavors must include one the field
 * takes, and the handler must allow a drop at the pointer. On a drop, a file list is preferred
 * over text when both are offered, and an accepted drop is completed as successful.
 */
package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.List;

/**
 * Lets text and files be dropped on a text field: dropped text is put in where it is dropped, a
 * dropped file replaces the text with its path. A field for addresses only takes files.
 */
class TextDropListener extends DropTargetAdapter {
    private final TextDropHandler handler;
    private final boolean urlOnly;

    TextDropListener(TextDropHandler handler, boolean urlOnly) {
        this.handler = handler;
        this.urlOnly = urlOnly;
    }

    private boolean accepts(DataFlavor[] flavors) {
        for (DataFlavor flavor : flavors) {
            // A file list is always taken; plain text only when the field is not limited to
            // addresses, since && binds tighter than ||.
            if (flavor.isFlavorJavaFileListType() || !urlOnly && DataFlavor.stringFlavor.equals(flavor)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void dragOver(DropTargetDragEvent event) {
        if (accepts(event.getCurrentDataFlavors()) && handler.canDrop(event.getLocation())) {
            event.acceptDrag(DnDConstants.ACTION_COPY);
        } else {
            event.rejectDrag();
        }
    }

    @Override
    public void drop(DropTargetDropEvent event) {
        if (!accepts(event.getCurrentDataFlavors()) || !handler.canDrop(event.getLocation())) {
            event.rejectDrop();
            return;
        }
        event.acceptDrop(DnDConstants.ACTION_COPY);
        List<File> files = FileDropListener.extractFiles(event);
        // With several files only the first one's path is used; a null or empty list falls back to
        // the dropped text.
        if (files != null && !files.isEmpty()) {
            handler.setDropped(files.get(0).getPath(), event.getLocation());
        } else {
            Object text = ClipboardUtils.getTransferDataOrNull(event.getTransferable(), DataFlavor.stringFlavor);
            if (text instanceof String string) {
                handler.insertDropped(string, event.getLocation());
            }
        }
        event.dropComplete(true);
    }
}
