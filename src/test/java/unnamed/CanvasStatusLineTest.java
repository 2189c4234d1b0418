/*
 * Checks that the toggle in the output pane switches its HistoryTextField between the canvas's
 * statusText and defaultStatus, and that it falls back to the short text when the full one is
 * null.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.GraphicsEnvironment;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/** The output pane shows the canvas's full or short status text, as its toggle says. */
class CanvasStatusLineTest {

    @Test
    void toggleSwitchesBetweenFullAndShortText() throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        AppContext app = TestWindows.mainWindow();
        try {
            SwingUtilities.invokeAndWait(() -> {
                // the output tab holds the canvas's status line
                DebugViewer canvas = app.canvas;
                canvas.statusText = "full text";
                canvas.defaultStatus = "short";
                ToggleIconButton toggle = TestWindows.find(app.outputPane, ToggleIconButton.class);
                HistoryTextField field = TestWindows.find(app.outputPane, HistoryTextField.class);
                toggle.doClick();
                assertEquals("short", field.getText());
                toggle.doClick();
                assertEquals("full text", field.getText());
                // The clicks so far left the toggle showing full text; with statusText null, two
                // more clicks bring the toggle back to that state, yet the field shows
                // defaultStatus.
                canvas.statusText = null;
                toggle.doClick();
                toggle.doClick();
                assertEquals("short", field.getText());
            });
        } finally {
            SwingUtilities.invokeAndWait(app::dispose);
        }
    }
}
