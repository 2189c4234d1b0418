/*
 * Checks that restoreState puts the three split pane dividers of a new AppContext at the positions
 * stored in AppSettings, and that they stay there when the window is resized afterwards. The test
 * writes known bounds and dividers into the static AppContext.settings and puts the old values
 * back in finally. That static state outlives the test.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/** The dividers of the main window come back where the last run left them. */
class LayoutRestoreTest {

    @Test
    void theDividersComeBackThoughTheWindowManagerResizesTheWindowLater() throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        AppSettings settings = AppContext.settings;
        Rectangle bounds = settings.bounds;
        boolean maximized = settings.maximized;
        int[] dividers = {settings.projectDivider, settings.windowDivider, settings.outputDivider};
        settings.bounds = new Rectangle(40, 40, 900, 650);
        settings.maximized = false;
        settings.projectDivider = 254;
        settings.windowDivider = 300;
        settings.outputDivider = 420;
        // An array, so the lambda run on the event thread can hand the new window back to the test
        // thread.
        AppContext[] started = new AppContext[1];
        try {
            SwingUtilities.invokeAndWait(() -> {
                started[0] = new AppContext();
                started[0].restoreState();
            });
            AppContext app = started[0];
            // The pauses let queued layout and painting run before the resize and again before the
            // check.
            Thread.sleep(300);
            // as a window manager gives the window its frame or maximizes it, once it is painted
            SwingUtilities.invokeAndWait(() -> {
                // A larger size than the stored 900 by 650, applied after the window's first
                // layout.
                app.setSize(1100, 800);
                app.validate();
            });
            Thread.sleep(300);
            SwingUtilities.invokeAndWait(() -> {
                assertEquals(254, app.projectSplitPane.getDividerLocation());
                assertEquals(300, app.windowSplitPane.getDividerLocation());
                assertEquals(420, app.outputSplitPane.getDividerLocation());
            });
        } finally {
            settings.bounds = bounds;
            settings.maximized = maximized;
            settings.projectDivider = dividers[0];
            settings.windowDivider = dividers[1];
            settings.outputDivider = dividers[2];
            if (started[0] != null) {
                SwingUtilities.invokeAndWait(started[0]::dispose);
            }
        }
    }
}
