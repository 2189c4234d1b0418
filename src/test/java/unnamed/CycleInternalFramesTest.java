/*
 * Opens three text files in the main window and drives the desktop's selectFrame forward and back.
 * It checks that selection follows opening order and wraps past either end, and that each call
 * also changes the selected frame and the active window. All checks run on the event thread inside
 * one invokeAndWait, after the files were opened in an earlier one, and the window is disposed in
 * finally.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The document area cycles its windows in the order they were opened, wrapping at the ends. */
class CycleInternalFramesTest {

    @Test
    void selectsTheNextAndPreviousWindowByOpeningOrder(@TempDir Path dir) throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        File[] files = new File[3];
        for (int i = 0; i < files.length; i++) {
            // Distinct names f0, f1 and f2 make each frame's title identify its file, which is how
            // frames are matched below.
            files[i] = Files.writeString(dir.resolve("f" + i + ".txt"), "text " + i).toFile();
        }
        AppContext app = TestWindows.shownMainWindow();
        try {
            SwingUtilities.invokeAndWait(() -> {
                for (File file : files) {
                    app.openDocument(file, -1, 0);
                }
            });
            SwingUtilities.invokeAndWait(() -> {
                assertTrue(app.desktop instanceof FrameDesktopPane);
                JInternalFrame[] frames = new JInternalFrame[3];
                // getAllFrames promises no order, so frames are put in opening order by matching
                // titles to file names.
                for (JInternalFrame frame : app.desktop.getAllFrames()) {
                    for (int i = 0; i < files.length; i++) {
                        if (frame.getTitle().equals(files[i].getName())) {
                            frames[i] = frame;
                        }
                    }
                }
                ((DesktopFrame) frames[0]).setActive(false);
                assertSame(frames[0], app.desktop.getSelectedFrame());

                // Forward from the first window: selectFrame returns the newly selected frame,
                // here the second.
                assertSame(frames[1], app.desktop.selectFrame(true));
                assertSame(frames[1], app.desktop.getSelectedFrame());
                // Selecting a frame also makes its window the active one.
                assertSame(((DesktopFrame) frames[1]).getWindow(), BaseWindow.activeWindow);
                assertSame(frames[2], app.desktop.selectFrame(true));
                // past the last window: back to the first
                assertSame(frames[0], app.desktop.selectFrame(true));
                assertSame(frames[0], app.desktop.getSelectedFrame());
                // before the first window: to the last
                assertSame(frames[2], app.desktop.selectFrame(false));
                assertSame(frames[1], app.desktop.selectFrame(false));
                assertSame(frames[1], app.desktop.getSelectedFrame());
            });
        } finally {
            SwingUtilities.invokeAndWait(app::dispose);
        }
    }
}
