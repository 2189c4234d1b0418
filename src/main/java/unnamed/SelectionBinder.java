package unnamed;

import java.awt.datatransfer.Transferable;
import java.io.File;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.TransferHandler;

/**
 * Lets the files selected in a list be dragged out of it (and copied) as a list of files.
 */
class SelectionBinder extends TransferHandler {
    private final FileProvider provider;

    /**
     * Binds the list: it starts drags and takes its transfer handler from this object.
     * @param list the list
     * @param provider hands out the selected files
     */
    SelectionBinder(JList<?> list, FileProvider provider) {
        this.provider = provider;
        list.setDragEnabled(true);
        list.setTransferHandler(this);
    }

    @Override
    public int getSourceActions(JComponent c) {
        return COPY;
    }

    @Override
    protected Transferable createTransferable(JComponent c) {
        List<File> files = provider.get();
        if (files.isEmpty()) {
            return null;
        }
        return new EntryDragHandler.FileListTransferable(files);
    }
}
