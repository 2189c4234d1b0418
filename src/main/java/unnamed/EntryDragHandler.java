package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import java.util.zip.ZipEntry;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;

/**
 * Lets the user drag entries out of the table of a {@link ZipBrowserDialog}:
 * the entries are extracted into a temporary folder, the dialog's
 * {@code pendingFile}, and dragged as a list of files. The folder is deleted
 * on the next drag or when the archive is closed.
 */
class EntryDragHandler extends TransferHandler {
    private final ZipBrowserDialog dialog;
    private final Supplier<List<ZipEntry>> selection;

    EntryDragHandler(ZipBrowserDialog dialog, JTable table, Supplier<List<ZipEntry>> selection) {
        this.dialog = dialog;
        this.selection = selection;
        table.setDragEnabled(true);
        table.setTransferHandler(this);
    }

    @Override
    public int getSourceActions(JComponent c) {
        return COPY;
    }

    @Override
    protected Transferable createTransferable(JComponent c) {
        List<ZipEntry> entries = selection.get();
        if (dialog.zipFile == null || entries.isEmpty()) {
            return null;
        }
        if (dialog.pendingFile != null) {
            FileUtils.deleteRecursively(dialog.pendingFile, null);
            FileUtils.deleteOrWarn(dialog.pendingFile, "drag");
            dialog.pendingFile = null;
        }
        File dir;
        try {
            dir = Files.createTempDirectory("zip").toFile();
        } catch (IOException e) {
            MessageDialog.showAlert(dialog, ExceptionMessages.messageOf(e));
            return null;
        }
        dialog.pendingFile = dir;
        if (ZipExtractor.extract(dialog.zipFile, dir, entries, true, dialog, false) == null) {
            return null;
        }
        List<File> files = new ArrayList<>();
        for (ZipEntry entry : entries) {
            File file = new File(dir, entry.getName());
            if (file.exists() && !isInside(file, entries, dir)) {
                files.add(file);
            }
        }
        return files.isEmpty() ? null : new FileListTransferable(files);
    }

    /** Whether a file lies in the folder of another of the entries, which is dragged with it. */
    private static boolean isInside(File file, List<ZipEntry> entries, File dir) {
        for (ZipEntry entry : entries) {
            File other = new File(dir, entry.getName());
            if (entry.isDirectory() && !other.equals(file) && file.toPath().startsWith(other.toPath())) {
                return true;
            }
        }
        return false;
    }

    /** A list of files to drop. */
    record FileListTransferable(List<File> files) implements Transferable {

        @Override
        public DataFlavor[] getTransferDataFlavors() {
            return new DataFlavor[] {DataFlavor.javaFileListFlavor};
        }

        @Override
        public boolean isDataFlavorSupported(DataFlavor flavor) {
            return DataFlavor.javaFileListFlavor.equals(flavor);
        }

        @Override
        public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
            if (!isDataFlavorSupported(flavor)) {
                throw new UnsupportedFlavorException(flavor);
            }
            return files;
        }
    }
}
