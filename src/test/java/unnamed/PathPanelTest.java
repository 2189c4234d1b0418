/*
 * Checks that pressing Enter in the path combo of the "Path and Options..." dialog opens the typed
 * file in the main window. The test opens the dialog from the Tools menu and sets the combo's
 * text. It sends an Enter key press straight to the editor's key listeners, then checks on a later
 * event-thread task that the file is open.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Enter in the path field of the path panel hands the command to the main window, which opens the file. */
class PathPanelTest {

    @Test
    void enterInThePathFieldOpensTheFile(@TempDir Path dir) throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        File file = Files.writeString(dir.resolve("notes.txt"), "some notes\n").toFile();
        AppContext app = TestWindows.shownMainWindow();
        try {
            // Posted with invokeLater, so this thread can wait for the dialog with waitForWindow.
            SwingUtilities.invokeLater(() -> TestWindows.menuItem(TestWindows.menu(app, "Tools"), "Path and Options...").doClick());
            // Only a dialog that holds a FileSelectionPanel matches, so no other dialog is picked
            // up.
            JDialog dialog = TestWindows.waitForWindow(JDialog.class, shown -> TestWindows.find(shown.getContentPane(), FileSelectionPanel.class) != null);
            assertNotNull(dialog);
            SwingUtilities.invokeAndWait(() -> {
                PathComboBox path = TestWindows.find(dialog.getContentPane(), PathComboBox.class);
                path.setSelectedItem(file.getPath());
                Component editor = path.getEditor().getEditorComponent();
                // The listeners are called directly with a built KEY_PRESSED event for Enter, so
                // the key is handled inside this event-thread task without real keyboard focus.
                for (java.awt.event.KeyListener listener : editor.getKeyListeners()) {
                    listener.keyPressed(new KeyEvent(editor, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
                }
            });
            // This runs as a separate task, so work queued by the Enter handling has run before
            // the open check.
            SwingUtilities.invokeAndWait(() -> {
                assertTrue(AppContext.isOpen(file));
                dialog.dispose();
            });
        } finally {
            SwingUtilities.invokeAndWait(app::dispose);
        }
    }
}
