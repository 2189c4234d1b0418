/*
 * Drives the drop targets of the main window's document area and of a document window's title bar
 * with a hand-built drop event, then checks which files opened and how each drop was answered.
 * FileListDrop plays the system's part: it offers either a file list or plain text and records the
 * accept, reject and completion calls instead of passing them on. Each test sends its drops inside
 * one event-thread task. It then checks the opened files and the desktop's frames in a later
 * event-thread task, after the drops have been handled.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Files dropped on the document area of the main window open. */
class FileDropTest {

    /** A drop of a list of files, as the system hands it to the drop target; of text when there are no files. */
    private static final class FileListDrop extends DropTargetDropEvent {
        /**
         * Null makes the drop carry text instead of files; the transferable and
         * isDataFlavorSupported both switch on it.
         */
        private final List<File> files;
        /**
         * The next three record how the target answered: acceptDrop sets accepted, rejectDrop sets
         * rejected, and dropComplete sets completed.
         */
        boolean accepted;
        boolean rejected;
        /**
         * A Boolean rather than a boolean, so null shows that dropComplete was never called, as
         * the refused text drop checks.
         */
        Boolean completed;

        FileListDrop(DropTarget target, List<File> files, int sourceActions) {
            // Built on the target's own context at a fixed point inside it, with copy as the
            // requested action and sourceActions as what the source allows; the move-only drop
            // passes ACTION_MOVE here.
            super(target.getDropTargetContext(), new Point(10, 10), DnDConstants.ACTION_COPY, sourceActions);
            this.files = files;
        }

        @Override
        public Transferable getTransferable() {
            // A new transferable on each call, offering exactly one flavour: the Java file list
            // when files are given, string text otherwise.
            return new Transferable() {
                @Override
                public DataFlavor[] getTransferDataFlavors() {
                    return new DataFlavor[] {files == null ? DataFlavor.stringFlavor : DataFlavor.javaFileListFlavor};
                }

                @Override
                public boolean isDataFlavorSupported(DataFlavor flavor) {
                    return FileListDrop.this.isDataFlavorSupported(flavor);
                }

                @Override
                public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
                    // Asking for the other flavour fails with UnsupportedFlavorException, as a
                    // real transferable would.
                    if (!isDataFlavorSupported(flavor)) {
                        throw new UnsupportedFlavorException(flavor);
                    }
                    // In the text case the data is a string that names a file, not a file list;
                    // the title-bar test then expects the frame count to stay at one.
                    return files == null ? "First.java" : files;
                }
            };
        }

        @Override
        public boolean isDataFlavorSupported(DataFlavor flavor) {
            return (files == null ? DataFlavor.stringFlavor : DataFlavor.javaFileListFlavor).equals(flavor);
        }

        /**
         * Records the call without reaching the real drop context, and so do rejectDrop and
         * dropComplete below.
         */
        @Override
        public void acceptDrop(int dropAction) {
            accepted = true;
        }

        @Override
        public void rejectDrop() {
            rejected = true;
        }

        @Override
        public void dropComplete(boolean success) {
            completed = success;
        }
    }

    @Test
    void droppedFilesOpenAndOnlyCopyDropsAreTaken(@TempDir Path dir) throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        File first = Files.writeString(dir.resolve("First.txt"), "first\n").toFile();
        File second = Files.writeString(dir.resolve("notes.txt"), "notes\n").toFile();
        File moved = Files.writeString(dir.resolve("Moved.java"), "class Moved {}\n").toFile();
        AppContext app = TestWindows.shownMainWindow();
        try {
            SwingUtilities.invokeAndWait(() -> {
                DropTarget target = app.desktop.getDropTarget();
                // The source allows copy or move, so the copy the event asks for is permitted and
                // the drop is taken and completed.
                FileListDrop drop = new FileListDrop(target, List.of(first, second), DnDConstants.ACTION_COPY_OR_MOVE);
                target.drop(drop);
                assertTrue(drop.accepted);
                assertEquals(Boolean.TRUE, drop.completed);

                // A source that only allows moving: the target rejects it, so Moved.java must not
                // open.
                FileListDrop moveOnly = new FileListDrop(target, List.of(moved), DnDConstants.ACTION_MOVE);
                target.drop(moveOnly);
                assertTrue(moveOnly.rejected);
            });
            // The count of 2 matches the two files of the accepted drop, with no frame from the
            // refused one.
            SwingUtilities.invokeAndWait(() -> {
                assertTrue(AppContext.isOpen(first));
                assertTrue(AppContext.isOpen(second));
                assertFalse(AppContext.isOpen(moved));
                assertEquals(2, app.desktop.getAllFrames().length);
            });
        } finally {
            SwingUtilities.invokeAndWait(app::dispose);
        }
    }

    @Test
    void filesDroppedOnADocumentWindowsTitleBarOpenAndOtherDropsAreRefused(@TempDir Path dir) throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        File open = Files.writeString(dir.resolve("Open.java"), "class Open {}\n").toFile();
        File dropped = Files.writeString(dir.resolve("Dropped.java"), "class Dropped {}\n").toFile();
        AppContext app = TestWindows.shownMainWindow();
        try {
            SwingUtilities.invokeAndWait(() -> {
                // Opens Open.java first so a document window with a title bar exists; its frame is
                // the single one counted before the drops.
                app.openFiles(List.of(open), false, -1);
                // The window opened last is taken from the end of BaseWindow.openWindows, and its
                // title-bar panel owns the drop target.
                TitleBarButtons panel = BaseWindow.openWindows.get(BaseWindow.openWindows.size() - 1)
                        .getTitleBarButtons();
                DropTarget target = panel.getDropTarget();

                // A text drop is refused even when offered as a copy: it is rejected before any
                // completion, so completed stays null and no frame opens.
                FileListDrop text = new FileListDrop(target, null, DnDConstants.ACTION_COPY);
                target.drop(text);
                assertTrue(text.rejected);
                assertNull(text.completed);
                assertEquals(1, app.desktop.getAllFrames().length);

                // The same target takes a file list and completes it; the new frame is counted in
                // the later event-thread task.
                FileListDrop drop = new FileListDrop(target, List.of(dropped), DnDConstants.ACTION_COPY);
                target.drop(drop);
                assertEquals(Boolean.TRUE, drop.completed);
            });
            SwingUtilities.invokeAndWait(() -> {
                assertTrue(AppContext.isOpen(dropped));
                assertEquals(2, app.desktop.getAllFrames().length);
            });
        } finally {
            SwingUtilities.invokeAndWait(app::dispose);
        }
    }
}
