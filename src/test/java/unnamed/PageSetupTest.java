/*
 * Contains two page-setup tests. The first opens the dialog from the File menu, takes the sizes of
 * the second paper menu entry and saves them into the shared DefaultCharsets settings. It checks
 * the stored value at index 24, then reads it back in a new dialog and shows it in another unit.
 * The second test wires a ToggleIcon field to a ValueComboBox of units and gives the field text
 * that is not a number. A unit change must then raise two alerts and leave both the unit and the
 * text as they were.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.GraphicsEnvironment;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/** The page setup, opened from the File menu, saves a paper size and shows it again, in other units too. */
class PageSetupTest {

    @Test
    void aPaperSizeIsSavedAndReadBackInTheChosenUnit() throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        AppContext app = TestWindows.shownMainWindow();
        DefaultCharsets settings = DefaultCharsets.getInstance();
        try {
            // The click is posted with invokeLater, so this thread does not wait on it and can
            // look for the dialog with waitForWindow.
            SwingUtilities.invokeLater(() -> TestWindows.menuItem(TestWindows.menu(app, "File"), "Page Setup...").doClick());
            PrintSetupDialog dialog = TestWindows.waitForWindow(PrintSetupDialog.class, shown -> true);
            assertNotNull(dialog);
            SwingUtilities.invokeAndWait(() -> {
                // the paper menu fills width and height with the sizes of a paper
                JMenu paper = TestWindows.find(dialog.getContentPane(), JMenuBar.class).getMenu(0);
                ((javax.swing.JMenuItem) paper.getMenuComponent(1)).doClick();
                // The paper entry must mark the dialog modified before the values are saved.
                assertTrue(dialog.isModified());
                dialog.saveValues();
                dialog.setVisible(false);
            });
            // The saved value is read from the settings outside the dialog, at index 24, to a
            // tolerance of 1e-9.
            assertEquals(8.2677165, (Double) settings.getValue(24), 1e-9);
            SwingUtilities.invokeAndWait(() -> {
                PrintSetupDialog again = new PrintSetupDialog(settings, app);
                // A fresh dialog that has loaded all values must show the same number in the
                // editor of component 24.
                again.loadAll(true);
                ToggleIcon width = (ToggleIcon) again.components[24].getEditor();
                assertEquals(8.2677165, (Double) width.getValue(), 1e-5);
                // Worked conversion: 8.2677165 × 25.4 ≈ 210.0, which is the text expected after
                // the unit at index 2 is chosen.
                width.units.selectIndex(2);
                assertEquals("210.0", width.getText());
                again.dispose();
            });
        } finally {
            SwingUtilities.invokeAndWait(() -> {
                // Entries 24 and 25 are marked and the settings are saved with argument 2 again.
                // This runs on the event thread before the window is disposed, even when the test
                // fails.
                settings.selected[24] = true;
                settings.selected[25] = true;
                settings.saveSettings(2);
                app.dispose();
            });
        }
    }

    @Test
    void textThatIsNoNumberKeepsTheUnitAndIsReported() throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        // DefaultCharsets.fontChoices provides the unit list here, and the field is registered
        // with the combo so that a unit change reaches it.
        ValueComboBox units = new ValueComboBox(DefaultCharsets.fontChoices, "units");
        ToggleIcon field = new ToggleIcon(4, "width");
        units.register(field);
        // The field holds the number 2.0, but its text is then set to "wide", which cannot be read
        // as a number.
        field.setValue(2.0);
        field.setText("wide");
        // The selection is posted rather than run directly, so this thread stays free to find and
        // close the alerts it raises.
        SwingUtilities.invokeLater(() -> units.selectIndex(1));
        // the selection's event and selectIndex itself each report the text: close both alerts
        for (int i = 0; i < 2; i++) {
            JDialog alert = TestWindows.waitForWindow(JDialog.class, shown -> true);
            assertNotNull(alert);
            SwingUtilities.invokeAndWait(alert::dispose);
        }
        SwingUtilities.invokeAndWait(() -> {
            // After both alerts, the selection is still at index 0 and the text is untouched.
            assertEquals(0, units.getSelectedIndex());
            assertEquals("wide", field.getText());
        });
    }
}
