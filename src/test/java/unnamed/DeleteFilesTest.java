/*
 * Opens a two-file project, selects A.txt in the tree and clicks File > Delete..., then hides the
 * modal dialog without approving it. It checks that A.txt still exists and is still in the
 * project. It then calls ProjectCallback.onFilesAdded with A.txt directly and checks that this
 * takes A.txt out of the project, keeps B.txt and rewrites the project file without it.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * File > Delete... asks about the file selected in the project tree; the files to be deleted are
 * taken out of their projects through the main window's project callback.
 */
class DeleteFilesTest {

    @Test
    void deleteAsksAboutTheSelectedFileAndTheCallbackTakesFilesOutOfTheProject(@TempDir Path dir)
            throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        // Entries file.0 and file.1 name A.txt and B.txt, both in the project's folder.
        File projectFile = Files.writeString(dir.resolve("del" + Project.getSuffix()),
                "file.0=A.txt\nfile.1=B.txt\n").toFile();
        File a = Files.writeString(dir.resolve("A.txt"), "a\n").toFile();
        File b = Files.writeString(dir.resolve("B.txt"), "b\n").toFile();
        for (Project open : Project.getAll()) {
            open.unregister();
        }
        AppContext app = TestWindows.shownMainWindow();
        try {
            SwingUtilities.invokeAndWait(() -> {
                assertTrue(app.openFile(projectFile, app, true, true, true, true, false));
                // The selection decides which file the Delete item asks about.
                app.tree.setSelectionPath(app.tree.findPath(a));
            });
            Project project = app.getCurrentProject();
            AbstractButton deleteItem = TestWindows.menuItem(TestWindows.menu(app, "File"), "Delete...");
            // invokeLater because the dialog is modal; a blocking call would hold the test thread
            // until it closed.
            SwingUtilities.invokeLater(deleteItem::doClick);
            JDialog dialog = TestWindows.waitForWindow(JDialog.class, JDialog::isModal);
            assertNotNull(dialog);
            // Hiding the dialog closes it with no answer given.
            SwingUtilities.invokeAndWait(() -> dialog.setVisible(false));
            SwingUtilities.invokeAndWait(() -> {
                // closed without approval: nothing is deleted
                assertTrue(a.exists());
                assertTrue(project.containsFile(a));

                // Called with A.txt only; A.txt must leave the project while B.txt stays.
                new ProjectCallback(app, new boolean[1]).onFilesAdded(project, List.of(a));
                assertFalse(project.containsFile(a));
                assertTrue(project.containsFile(b));
            });
            // The project file on disk no longer names A.txt, so the change was saved, not only
            // made in memory.
            assertFalse(Files.readString(projectFile.toPath()).contains("A.txt"));
        } finally {
            SwingUtilities.invokeAndWait(() -> {
                for (Project open : Project.getAll()) {
                    app.closeProject(open, false, true);
                }
                app.dispose();
            });
        }
    }
}
