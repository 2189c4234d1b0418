/*
 * Checks that choosing a different look on the THEME page of the preferences applies it and stores
 * it in AppContext.settings. The test opens the modal dialog and selects the first listed look
 * other than the current one. It polls until the settings hold that look, then checks it is also
 * the active UIManager look. Finally it restores the starting look and disposes the window.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.GraphicsEnvironment;
import java.util.EnumSet;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/** A look chosen on the theme page of the preferences is taken into use and kept for the next run. */
class PreferencesTest {

    /**
     * The unchecked warning comes from assigning the raw FlaggedComboBox found in the dialog to a
     * typed variable.
     */
    @Test
    @SuppressWarnings("unchecked")
    void aChosenLookIsApplied() throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        AppContext app = TestWindows.mainWindow();
        // The starting look is kept so a different one can be picked and the original restored in
        // finally.
        String before = UIManager.getLookAndFeel().getClass().getName();
        try {
            // Posted with invokeLater, so this thread can wait for the modal dialog instead of
            // being held by it.
            SwingUtilities.invokeLater(() -> PreferencesDialog.showDialog(app, EnumSet.of(DialogSection.THEME), "p"));
            JDialog dialog = TestWindows.waitForWindow(JDialog.class, shown -> shown.isModal());
            assertNotNull(dialog);
            String[] chosen = new String[1];
            SwingUtilities.invokeAndWait(() -> {
                FlaggedComboBox<LookAndFeelChoice> looks = TestWindows.find(dialog.getContentPane(), FlaggedComboBox.class);
                for (int i = 0; i < looks.getItemCount(); i++) {
                    // Picks the first entry whose class name differs from the current look.
                    if (!looks.getItemAt(i).className.equals(before)) {
                        chosen[0] = looks.getItemAt(i).className;
                        looks.setSelectedIndex(i);
                        break;
                    }
                }
            });
            // Fails if the list offers no look other than the current one.
            assertNotNull(chosen[0]);
            String[] kept = new String[1];
            // Polls up to 50 times at 100 ms, about five seconds, reading the stored look on the
            // event thread each time.
            for (int i = 0; i < 50 && !chosen[0].equals(kept[0]); i++) {
                Thread.sleep(100);
                SwingUtilities.invokeAndWait(() -> kept[0] = AppContext.settings.lookAndFeel);
            }
            assertEquals(chosen[0], kept[0]);
            assertEquals(chosen[0], UIManager.getLookAndFeel().getClass().getName());
            SwingUtilities.invokeAndWait(dialog::dispose);
        } finally {
            SwingUtilities.invokeAndWait(() -> {
                // The starting look is put back on the event thread even when an assertion fails.
                app.applyLookAndFeel(before, before, app);
                app.dispose();
            });
        }
    }
}
