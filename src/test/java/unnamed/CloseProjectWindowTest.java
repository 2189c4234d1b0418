/*
 * Opens an empty project file in a shown main window, gives the project a visible dialog as its
 * window, then saves its settings with 0. After that the dialog must no longer be displayable, the
 * project must be gone from Project.getAll and the tree must have no path for its file. A display
 * is needed, so the test is skipped when headless.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** When the settings of a project opened in the main window end, its window goes and the project closes. */
class CloseProjectWindowTest {

    @Test
    void theProjectsWindowIsDisposedAndTheProjectClosed(@TempDir Path dir) throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        // The name takes its suffix from Project.getSuffix so that openFile opens the file as the
        // current project.
        File projectFile = Files.writeString(dir.resolve("closing" + Project.getSuffix()), "").toFile();
        AppContext app = TestWindows.shownMainWindow();
        try {
            SwingUtilities.invokeAndWait(() -> {
                assertTrue(app.openFile(projectFile, app, true, true, true, true, false));
                Project project = app.getCurrentProject();
                JDialog window = new JDialog(app, project.getName());
                window.setVisible(true);
                project.window = window;

                // All three checks after this call rest on saving the settings with 0.
                project.getSettings().saveSettings(0);
                assertFalse(window.isDisplayable());
                assertFalse(Project.getAll().contains(project));
                assertNull(app.tree.findPath(projectFile));
            });
        } finally {
            // Disposing in finally closes the main window even when an assertion fails.
            SwingUtilities.invokeAndWait(app::dispose);
        }
    }
}
