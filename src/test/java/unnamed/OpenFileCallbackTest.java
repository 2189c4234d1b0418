/*
 * Checks that an OpenFileCallback run through runDeferred puts a file at a given tab place and
 * brings its window to the front. It does this for a file that is already open and for one that is
 * not yet open. The tab order after each step is read back through activateTab and the desktop's
 * selected frame. The whole sequence runs in one event-thread task.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A deferred call opens a file in a document window at its place and brings the window at that place to the front. */
class OpenFileCallbackTest {

    @Test
    void theCallbackOpensTheFileAtItsPlaceAndActivatesIt(@TempDir Path dir) throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        File first = Files.writeString(dir.resolve("first.txt"), "one\n").toFile();
        File second = Files.writeString(dir.resolve("second.txt"), "two\n").toFile();
        File third = Files.writeString(dir.resolve("third.txt"), "three\n").toFile();
        AppContext app = TestWindows.shownMainWindow();
        try {
            SwingUtilities.invokeAndWait(() -> {
                // The file opened last, second.txt, ends up as the selected frame.
                app.openFiles(List.of(first, second), false, -1);
                assertEquals("second.txt", app.desktop.getSelectedFrame().getTitle());

                // an open file moves to the place, and the window there comes to the front
                app.runDeferred(new OpenFileCallback(app, first.getPath(), true, 1));
                assertEquals("first.txt", app.desktop.getSelectedFrame().getTitle());
                // Activating tab 0 selects second.txt, which confirms that first.txt moved away
                // from place 0.
                app.tabs.activateTab(0, false, false, false);
                assertEquals("second.txt", app.desktop.getSelectedFrame().getTitle());

                // third.txt is not yet open, so this call opens a third frame and puts it at place
                // 0. The tabs become third (0), second (1), first (2).
                app.runDeferred(new OpenFileCallback(app, third.getPath(), true, 0));
                assertEquals(3, app.desktop.getAllFrames().length);
                assertEquals("third.txt", app.desktop.getSelectedFrame().getTitle());
                // Tab 2 now holds first.txt, which shows that the insertion at place 0 shifted the
                // others right.
                app.tabs.activateTab(2, false, false, false);
                assertEquals("first.txt", app.desktop.getSelectedFrame().getTitle());
            });
        } finally {
            SwingUtilities.invokeAndWait(app::dispose);
        }
    }
}
