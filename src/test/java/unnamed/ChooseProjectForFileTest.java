/*
 * Tests FilePickerDialog, which asks which project should hold a source file. The first test opens
 * an empty project file in the main window, then opens a file from another directory. The picker
 * must list that project, and choosing it keeps it current, adds the file to it and opens the
 * file. The second test builds the picker directly with no project open and expects an empty list,
 * and no selection after its button is clicked.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Opening a source file that no open project holds asks for its project; the chosen one
 * becomes the project the commands work on and, the choice remembered, holds the file.
 */
class ChooseProjectForFileTest {

    @Test
    void aProjectPickedForAFileOutsideItTakesTheFile(@TempDir Path dir) throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        // An empty file named with the project suffix is enough for openFile to open it as a
        // project.
        File projectFile = Files.writeString(dir.resolve("pick" + Project.getSuffix()), "").toFile();
        File outside = Files.writeString(Files.createDirectory(dir.resolve("other")).resolve("Loose.java"),
                "class Loose {}\n").toFile();
        AppContext app = TestWindows.shownMainWindow();
        try {
            SwingUtilities.invokeAndWait(() -> assertTrue(app.openFile(projectFile, app, true, true, true, true, false)));
            Project project = app.getCurrentProject();
            // This is queued with invokeLater, so this thread does not wait for openFiles and can
            // find and use the picker it shows.
            SwingUtilities.invokeLater(() -> app.openFiles(List.of(outside), false, -1));
            FilePickerDialog picker = TestWindows.waitForWindow(FilePickerDialog.class, shown -> true);
            assertNotNull(picker);
            SwingUtilities.invokeAndWait(() -> {
                JList<?> projects = TestWindows.find(picker.getContentPane(), JList.class);
                assertEquals(List.of(project), List.of(projects.getModel().getElementAt(0)));
                projects.setSelectedIndex(0);
                // Clicks the first JButton inside the picker's DialogButton, which the test takes
                // as the confirming one.
                TestWindows.find(TestWindows.find(picker.getContentPane(), DialogButton.class), JButton.class).doClick();
            });
            SwingUtilities.invokeAndWait(() -> {
                assertFalse(picker.isShowing());
                assertSame(project, app.getCurrentProject());
                assertTrue(project.containsFile(outside));
                assertTrue(AppContext.isOpen(outside));
            });
        } finally {
            SwingUtilities.invokeAndWait(() -> {
                // The project opened from its file is unregistered before the window is disposed,
                // so it stays out of later tests.
                Project.findProject(projectFile).unregister();
                app.dispose();
            });
        }
    }

    @Test
    void withNoProjectOpenNoneIsListedAndNoneReturned(@TempDir Path dir) throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        File loose = Files.writeString(dir.resolve("Loose.java"), "class Loose {}\n").toFile();
        FilePickerDialog[] picker = new FilePickerDialog[1];
        SwingUtilities.invokeAndWait(() -> picker[0] = new FilePickerDialog(null, loose, StandardCharsets.UTF_8));
        // The picker is shown through invokeLater, so the test thread is free to wait for it, as
        // in the first test.
        SwingUtilities.invokeLater(() -> {
            picker[0].pack();
            picker[0].setVisible(true);
        });
        assertSame(picker[0], TestWindows.waitForWindow(FilePickerDialog.class, shown -> true));
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(0, TestWindows.find(picker[0].getContentPane(), JList.class).getModel().getSize());
            TestWindows.find(TestWindows.find(picker[0].getContentPane(), DialogButton.class), JButton.class).doClick();
            // Confirming with nothing selected leaves getSelected null.
            assertNull(picker[0].getSelected());
            picker[0].dispose();
        });
    }
}
