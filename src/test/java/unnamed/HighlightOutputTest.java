/*
 * Writes six console lines, opens Run > Highlight Output Lines through the menu, enters a regular
 * expression and confirms, then reads which lines the console view marks. The menu click is queued
 * with invokeLater so the test thread can wait for the dialog, and the view is read in a later
 * event-thread task.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.GraphicsEnvironment;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/** Run > Highlight Output Lines marks the runs of console lines that match the expression given. */
class HighlightOutputTest {

    @Test
    void matchingOutputLinesAreMarked() throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        AppContext app = TestWindows.mainWindow();
        try {
            // The output alternates, so the lines matching err.* are those at indices 1, 2 and 4:
            // two next to each other and one alone.
            SwingUtilities.invokeAndWait(() -> app.consolePanel.write("ok 1\nerr a\nerr b\nok 2\nerr c\nok 3\n",
                    StandardCharsets.UTF_8, 0));
            SwingUtilities.invokeLater(TestWindows.menuItem(TestWindows.menu(app, "Run"),
                    "Highlight Output Lines...")::doClick);
            JDialog dialog = TestWindows.waitForWindow(JDialog.class, shown -> true);
            assertNotNull(dialog);
            SwingUtilities.invokeAndWait(() -> {
                TestWindows.find(dialog.getContentPane(), JTextField.class).setText("err.*");
                // Takes the first text field and the first button found in the dialog; the click
                // applies the expression.
                TestWindows.find(dialog.getContentPane(), JButton.class).doClick();
            });
            List<Boolean> marked = new ArrayList<>();
            SwingUtilities.invokeAndWait(() -> {
                ConsoleView view = app.consolePanel.getModel();
                // Indices 0 to 5, one for each written line; isSelected tells whether that line is
                // marked.
                for (int i = 0; i < 6; i++) {
                    marked.add(view.isSelected(i));
                }
            });
            // a single matching line is marked too
            assertEquals(List.of(false, true, true, false, true, false), marked);
        } finally {
            SwingUtilities.invokeAndWait(app::dispose);
        }
    }
}
