/*
 * Drives the File menu's add chooser twice and checks which of the project's file sets holds the
 * chosen file. In the first pass the extra check box stays off, and the file lands in set 1. In
 * the second pass the box is checked, and the file lands in set 2. Every registered project is
 * unregistered first, the project is opened from an empty file in a temporary folder, and the
 * window is disposed at the end.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The add chooser of the File menu adds the chosen files to the project, as tests when its box is checked. */
class AddFilesTest {

    /** Clicks the menu item, which shows the modal chooser, and returns the chooser once it is up. */
    private static ExtraOptionDialog openChooser(AbstractButton addItem) throws Exception {
        // The click is queued rather than run with invokeAndWait, because showing a modal dialog
        // does not return until it closes and would block this thread.
        SwingUtilities.invokeLater(addItem::doClick);
        // A window counts as the chooser when the second component of its content pane is an
        // ExtraOptionDialog.
        JDialog dialog = TestWindows.waitForWindow(JDialog.class,
                shown -> shown.getContentPane().getComponentCount() > 1
                        && shown.getContentPane().getComponent(1) instanceof ExtraOptionDialog);
        if (dialog == null) {
            throw new AssertionError("no chooser");
        }
        return (ExtraOptionDialog) dialog.getContentPane().getComponent(1);
    }

    @Test
    void chosenFilesJoinTheProject(@TempDir Path dir) throws Exception {
        // Needs a display for the main window and its dialogs.
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        File projectFile = Files.writeString(dir.resolve("add" + Project.getSuffix()), "").toFile();
        File source = Files.writeString(dir.resolve("A.java"), "class A {}\n").toFile();
        File test = Files.writeString(dir.resolve("ATest.java"), "class ATest {}\n").toFile();
        // The project's file sets are compared with the canonical files, while the chooser
        // receives the paths as they were created.
        File sourceFile = source.getCanonicalFile();
        File testFile = test.getCanonicalFile();
        // Unregisters every project already open in this JVM, so the project opened below is the
        // only one registered.
        for (Project open : Project.getAll()) {
            open.unregister();
        }
        AppContext app = TestWindows.shownMainWindow();
        SwingUtilities.invokeAndWait(() -> assertTrue(app.openFile(projectFile, app, true, true, true, true, false)));
        Project project = app.getCurrentProject();
        AbstractButton addItem = TestWindows.menuItem(TestWindows.menu(app, "File"), "Add Files to Project...");
        try {
            assertTrue(addItem.isEnabled());

            ExtraOptionDialog chooser = openChooser(addItem);
            SwingUtilities.invokeAndWait(() -> {
                assertTrue(chooser.getDialog().isModal());
                chooser.setSelectedFiles(new File[] {source});
                chooser.approveSelection();
            });
            SwingUtilities.invokeAndWait(() -> {
                assertFalse(chooser.getDialog().isShowing());
                assertTrue(project.containsFile(source));
                // Without the extra box, the file goes into set 1.
                assertEquals(Set.of(sourceFile), project.getSourceFiles(1));
            });

            ExtraOptionDialog second = openChooser(addItem);
            SwingUtilities.invokeAndWait(() -> {
                JCheckBox extra = null;
                // Keeps the last JCheckBox among the direct children of the chooser's panel.
                for (Component component : second.getPanel().getComponents()) {
                    if (component instanceof JCheckBox box) {
                        extra = box;
                    }
                }
                assertNotNull(extra);
                extra.setSelected(true);
                second.setSelectedFiles(new File[] {test});
                second.approveSelection();
            });
            SwingUtilities.invokeAndWait(() -> {
                // With the box checked, ATest.java goes into set 2.
                assertEquals(Set.of(testFile), project.getSourceFiles(2));
                app.closeProject(project, false, true);
            });
        } finally {
            // The main window is disposed even when a check fails.
            SwingUtilities.invokeAndWait(app::dispose);
        }
    }
}
