/*
 * Opens a text document in a shown main window, presses the menu button on its frame's title bar
 * with a synthetic mouse press, and checks which window menu commands are enabled before and after
 * maximizing. Each step runs on the event thread through invokeAndWait, and the frame and its
 * title bar buttons are carried between steps in one-element arrays. An empty invokeAndWait
 * between steps lets the events queued by a press be handled before the checks run.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.GraphicsEnvironment;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The menu button of a window's title bar opens the window menu, with the commands the state allows. */
class TitleBarSystemMenuTest {

    @Test
    void offersRestoreMaximizeAndIconifyByState(@TempDir Path dir) throws Exception {
        // The test needs a real display because it shows windows and menus.
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        File file = Files.writeString(dir.resolve("menu.txt"), "text").toFile();
        AppContext app = TestWindows.shownMainWindow();
        try {
            TitleBarButtons[] buttons = new TitleBarButtons[1];
            DesktopFrame[] frame = new DesktopFrame[1];
            SwingUtilities.invokeAndWait(() -> {
                app.openDocument(file, -1, 0);
                // The document just opened is the desktop's selected frame.
                frame[0] = (DesktopFrame) app.desktop.getSelectedFrame();
                buttons[0] = frame[0].getWindow().getTitleBarButtons();
                press(buttons[0].systemMenuButton);
            });
            SwingUtilities.invokeAndWait(() -> { });
            SwingUtilities.invokeAndWait(() -> {
                TitleBarButtons b = buttons[0];
                assertTrue(b.systemMenuButton.isVisible());
                assertTrue(b.systemMenu.isVisible());
                assertTrue(b.systemMenuButton.getModel().isSelected());
                assertFalse(b.restoreItem.isEnabled());
                assertTrue(b.maximizeItem.isEnabled());
                assertTrue(b.iconifyItem.isEnabled());
                // Maximizing here is checked against the menu's items only after the next press,
                // in the following step: restore enabled, maximize disabled.
                b.maximizeItem.doClick();
                assertTrue(frame[0].isMaximum());
                // The button must be deselected when the menu hides, so the second press starts
                // from an unselected button.
                b.systemMenu.setVisible(false);
                assertFalse(b.systemMenuButton.getModel().isSelected());
                press(b.systemMenuButton);
            });
            SwingUtilities.invokeAndWait(() -> { });
            SwingUtilities.invokeAndWait(() -> {
                TitleBarButtons b = buttons[0];
                assertTrue(b.restoreItem.isEnabled());
                assertFalse(b.maximizeItem.isEnabled());
                b.restoreItem.doClick();
                assertFalse(frame[0].isMaximum());
                b.systemMenu.setVisible(false);
            });
        } finally {
            // The window is disposed on the event thread even when an assertion fails.
            SwingUtilities.invokeAndWait(app::dispose);
        }
    }

    private static void press(DropDownButton button) {
        // Only a press is sent, with no release: left button held, one click, at (3, 3) inside the
        // button.
        button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                InputEvent.BUTTON1_DOWN_MASK, 3, 3, 1, false, MouseEvent.BUTTON1));
    }
}
