/*
 * Checks that a file opened from a thread other than the event thread gets a window at the
 * requested line and column. The test writes a three-line text file and an empty project file and
 * hands both to openFile from the test thread. It drains the event queue once, then checks on the
 * event thread that there is exactly one document window. That window's caret must be at the
 * requested place, and the project file must be the current project.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A file opens in the main window at a line and a column. */
class OpenFileAtLineTest {

    @Test
    void opensTheFileAtTheLineAndColumnFromAnotherThread(@TempDir Path dir) throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        File source = Files.writeString(dir.resolve("Lines.txt"), "line one\nline two\nline three\n").toFile();
        File projectFile = Files.writeString(dir.resolve("lines" + Project.getSuffix()), "").toFile();
        AppContext app = TestWindows.shownMainWindow();
        try {
            // as a second start does it: from a thread that is not the event thread
            app.openFile(source.getPath(), 3, (char) 6);
            app.openFile(projectFile.getPath(), -1, (char) 0);
            // Drains the event queue so that work handed over by the two openFile calls has run
            // before the checks.
            SwingUtilities.invokeAndWait(() -> { });
            SwingUtilities.invokeAndWait(() -> {
                assertTrue(AppContext.isOpen(source));
                JInternalFrame[] frames = app.desktop.getAllFrames();
                // Only one internal frame is expected, so opening the project file adds no
                // document window.
                assertEquals(1, frames.length);
                JTextComponent text = ((EditorPane) ((DesktopFrame) frames[0]).getWindow()
                        .getContentComponent().getComponent(0)).text;
                // Worked value: the first two lines take 9 + 9 = 18 characters, and "three" starts
                // at index 5 of "line three". So column 6 maps to caret offset 18 + 5 = 23.
                assertEquals("line three".indexOf("three") + "line one\nline two\n".length(), text.getCaretPosition());
                assertSame(frames[0], app.activeView);
                assertEquals(projectFile.getName(), app.getCurrentProject().getFile().getName());
                // The project is closed on the event thread before the window is disposed.
                app.closeProject(app.getCurrentProject(), false, true);
            });
        } finally {
            SwingUtilities.invokeAndWait(app::dispose);
        }
    }
}
