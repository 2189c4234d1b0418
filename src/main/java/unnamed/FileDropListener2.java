/*
 * Drop-target listener that lets a file list be dragged onto one panel. Enter, over and
 * action-change events all go through the same accept test, so the cursor feedback stays
 * consistent while dragging. A drop is handed to AppContext together with the index stored for
 * this panel's title bar buttons.
 */
package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

class FileDropListener2 implements DropTargetListener {
    final TitleBarButtons titleBarButtons;
    final AppContext appContext;

    FileDropListener2(AppContext appContext, TitleBarButtons titleBarButtons) {
        this.appContext = appContext;
        this.titleBarButtons = titleBarButtons;
    }

    @Override
    public void dragEnter(DropTargetDragEvent dtde) {
        acceptFileDrag(dtde);
    }

    @Override
    public void dragExit(DropTargetEvent dte) {
    }

    @Override
    public void dragOver(DropTargetDragEvent dtde) {
        acceptFileDrag(dtde);
    }

    @Override
    public void drop(DropTargetDropEvent dtde) {
        // The index is read from appContext.panelIndices at drop time, so it follows the map's
        // current entry for these buttons.
        Integer value = appContext.panelIndices.get(titleBarButtons);
        appContext.handleFileDrop(dtde, value.intValue());
    }

    @Override
    public void dropActionChanged(DropTargetDragEvent dtde) {
        acceptFileDrag(dtde);
    }

    private void acceptFileDrag(DropTargetDragEvent dtde) {
        // Bit 1 is DnDConstants.ACTION_COPY; for example source actions 3 (copy and move) pass,
        // while 2 (move only) is rejected even for a file list.
        if (dtde.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
                && (dtde.getSourceActions() & 1) != 0) {
            // Accepts with the copy action only.
            dtde.acceptDrag(1);
        } else {
            dtde.rejectDrag();
        }
    }
}
