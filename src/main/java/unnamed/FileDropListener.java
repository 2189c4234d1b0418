/*
 * Connects AWT drag-and-drop to a FileDropHandler. While a drag is in progress, it accepts a copy
 * only when a Java file list is offered, the source allows copying and the handler accepts the
 * location. On drop, it checks the flavour and the copy action again but not the location, pulls
 * out the files and passes them to the handler.
 */
package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the {@link DropTargetListener} that allows concrete classes to implement
 * a simple interface for file drops.
 */
public class FileDropListener implements DropTargetListener {

	private final FileDropHandler handler;

	public FileDropListener(FileDropHandler handler) {
		this.handler = handler;
	}

	/**
	 * Returns null when the transfer has no file list, or when the list is not iterable. It also
	 * returns null if any element is not a File, so the handler never sees a partial list.
	 */
	public static List<File> extractFiles(DropTargetDropEvent event) {
		Transferable transferable = event.getTransferable();
		Object fileList = ClipboardUtils.getTransferDataOrNull(transferable, DataFlavor.javaFileListFlavor);
		if (fileList instanceof Iterable<?>) {
			List<File> result = new ArrayList<>();
			for (Object data : (Iterable<?>)fileList) {
				if (data instanceof File) {
					result.add((File)data);
				} else {
					result = null;
					break;
				}
			}
			if (result != null)
				return result;
		}
		return null;
	}

	@Override
	public void dragEnter(DropTargetDragEvent dtde) {
		updateDragAction(dtde);
	}

	@Override
	public void dragExit(DropTargetEvent dte) {
	}

	@Override
	public void dragOver(DropTargetDragEvent dtde) {
		updateDragAction(dtde);
	}

	@Override
	public void drop(DropTargetDropEvent dtde) {
		if (dtde.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
				&& (dtde.getSourceActions() & DnDConstants.ACTION_COPY) != 0) {
			// The drop has to be accepted before the transfer data is read in extractFiles.
			dtde.acceptDrop(DnDConstants.ACTION_COPY);
			List<File> files = extractFiles(dtde);
			if (files == null) {
				// Extraction failed, so the drop is reported as unsuccessful and the handler is
				// not called.
				dtde.dropComplete(false);
			} else {
				handler.handleDrop(files, dtde.getLocation());
				dtde.dropComplete(true);
			}
		} else {
			dtde.rejectDrop();
		}
	}

	@Override
	public void dropActionChanged(DropTargetDragEvent dtde) {
		updateDragAction(dtde);
	}

	private void updateDragAction(DropTargetDragEvent dtde) {
		// The same check runs on enter, on every move and on a change of action, so the feedback
		// follows the current location.
		if (dtde.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
				&& (dtde.getSourceActions() & DnDConstants.ACTION_COPY) != 0
				&& handler.acceptsLocation(dtde.getLocation())) {
			dtde.acceptDrag(DnDConstants.ACTION_COPY);
		} else {
			dtde.rejectDrag();
		}
	}

}
