/*
 * Opens two text documents in a shown main window. It checks that selecting a frame makes its
 * window the shared active window and moves the window menu's selected item. It also checks that
 * the frame's close action closes the window, removes it from the open list and leaves only the
 * other file open. A second test builds a window alone, undocked, and runs its closeWindow action
 * from the root pane's action map. Each step runs on the event thread.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Selecting a window's frame makes it the active window; closing it forgets the window. */
class WindowActivationTest {

    @Test
    void activatesAndClosesDocumentWindows(@TempDir Path dir) throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        File first = Files.writeString(dir.resolve("first.txt"), "one").toFile();
        File second = Files.writeString(dir.resolve("second.txt"), "two").toFile();
        AppContext app = TestWindows.shownMainWindow();
        try {
            SwingUtilities.invokeAndWait(() -> {
                app.openDocument(first, -1, 0);
                // second is opened last, so its frame is the selected one in the next step.
                app.openDocument(second, -1, 0);
            });
            SwingUtilities.invokeAndWait(() -> {
                DesktopFrame secondFrame = (DesktopFrame) app.desktop.getSelectedFrame();
                BaseWindow secondWindow = secondFrame.getWindow();
                assertSame(secondWindow, BaseWindow.activeWindow);
                assertSame(secondFrame, app.activeView);
                // The active window's first menu item is selected.
                assertTrue(secondWindow.menuItems[0].isSelected());

                DesktopFrame firstFrame = null;
                // With two frames, the loop finds exactly one frame other than the second.
                for (var frame : app.desktop.getAllFrames()) {
                    if (frame != secondFrame) {
                        firstFrame = (DesktopFrame) frame;
                    }
                }
                assertNotNull(firstFrame);
                try {
                    // setSelected throws a checked veto exception, which the lambda cannot pass
                    // on, so it is wrapped in an AssertionError.
                    firstFrame.setSelected(true);
                } catch (java.beans.PropertyVetoException e) {
                    throw new AssertionError(e);
                }
                BaseWindow firstWindow = firstFrame.getWindow();
                assertSame(firstWindow, BaseWindow.activeWindow);
                assertFalse(secondWindow.menuItems[0].isSelected());

                // the close button of the frame closes the window
                firstFrame.doDefaultCloseAction();
                assertFalse(firstWindow.isOpen());
                assertFalse(BaseWindow.openWindows.contains(firstWindow));
                // Closing moves the active window away from the closed one.
                assertNotSame(firstWindow, BaseWindow.activeWindow);
                // isOpen is asked by file: the first file is no longer open, while the second
                // still is.
                assertFalse(AppContext.isOpen(first));
                assertTrue(AppContext.isOpen(second));
                assertTrue(firstFrame.isClosed());
            });
        } finally {
            SwingUtilities.invokeAndWait(app::dispose);
        }
    }

    @Test
    void theCloseKeyOfAWindowOnItsOwnClosesIt() throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        BaseWindow[] window = new BaseWindow[1];
        SwingUtilities.invokeAndWait(() -> {
            window[0] = new BaseWindow("alone", null, 0, ComponentType.DEFAULT_ICON, 0, -1);
            // The window is undocked before attach, and the test then expects attach to give it
            // its own visible frame.
            window[0].setDocked(false);
            window[0].attach();
            assertNotNull(window[0].frame);
            assertTrue(window[0].frame.isVisible());
            JComponent root = window[0].frame.getRootPane();
            // The action is taken from the root pane's action map and run directly, not through a
            // key event.
            root.getActionMap().get("closeWindow")
                    .actionPerformed(new ActionEvent(root, ActionEvent.ACTION_PERFORMED, "closeWindow"));
        });
        // the close action posts WINDOW_CLOSING; the window handles it as its close button
        SwingUtilities.invokeAndWait(() -> { });
        // This step runs only after the posted close event has been handled.
        SwingUtilities.invokeAndWait(() -> {
            assertFalse(window[0].isOpen());
            assertFalse(BaseWindow.openWindows.contains(window[0]));
        });
    }
}
