/*
 * Presses the font step keys, each with the platform's menu shortcut modifier, first on a bare
 * ActionHost view and then anywhere in the main window. It checks the font size or the global font
 * scale after each press. Each repeat guard keeps the last step-up time in a static field,
 * ActionHost.lastUpTime or ShortcutPanel.lastUpTime. The tests set these by hand to place a press
 * inside or outside the 300 ms window.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/** The step keys change the size of the fonts; a repeat of the step up within 300 ms is ignored. */
class StepKeysTest {

    private static final int MASK = ComponentUtil.MENU_SHORTCUT_MASK;

    /** A text view: only what the view must have to be built. */
    private static final class View extends ActionHost {
        /**
         * The text hooks do nothing; only the view's key bindings and font are used.
         */
        @Override
        public void convert(char[] text, char[] styles, int length, Object state, boolean append, boolean notify) {
        }

        @Override
        public void reset() {
        }

        @Override
        public void flush() {
        }
    }

    /**
     * Looks up the action bound to the key plus the mask in the focused input map and runs it
     * directly, with no key event.
     */
    private static void press(JComponent view, int keyCode) {
        Object name = view.getInputMap(JComponent.WHEN_FOCUSED).get(KeyStroke.getKeyStroke(keyCode, MASK));
        Action action = view.getActionMap().get(name);
        action.actionPerformed(new ActionEvent(view, ActionEvent.ACTION_PERFORMED, null));
    }

    @Test
    void aRepeatedStepUpWithin300msIsIgnored() {
        View view = new View();
        view.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
        ActionHost.lastUpTime = 0;

        // From 12, the first step up gives 13; the second, straight after, falls within 300 ms and
        // is dropped.
        press(view, KeyEvent.VK_EQUALS);
        press(view, KeyEvent.VK_ADD);
        assertEquals(13, view.getFont().getSize());

        // With the last step up 400 ms back, the next one counts: 13 to 14.
        ActionHost.lastUpTime = System.currentTimeMillis() - 400;
        press(view, KeyEvent.VK_PLUS);
        assertEquals(14, view.getFont().getSize());

        // Step down has no repeat guard: both presses count, 14 to 12.
        press(view, KeyEvent.VK_MINUS);
        press(view, KeyEvent.VK_SUBTRACT);
        assertEquals(12, view.getFont().getSize());

        ActionHost.lastUpTime = System.currentTimeMillis() - 400;
        press(view, KeyEvent.VK_EQUALS);
        assertEquals(13, view.getFont().getSize());
        press(view, KeyEvent.VK_0);
        assertEquals(12, view.getFont().getSize());
    }

    /** The same keys anywhere in the main window; there too a repeated step up within 300 ms is ignored. */
    @Test
    void theStepKeysOfTheMainWindowChangeTheFontScale() throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        float before = AppContext.settings.fontScale;
        AppContext app = TestWindows.shownMainWindow();
        try {
            SwingUtilities.invokeAndWait(() -> {
                // Zero first, so the steps start from scale 1, the value the last check expects
                // after zero again.
                AppContext.step(ChangeEvent3.ZERO);
                ShortcutPanel.lastUpTime = 0;
                long now = System.currentTimeMillis();
                // processKeyBindings returns true only when a binding handled the event; the same
                // key works from the desktop and from the tree.
                assertTrue(SwingUtilities.processKeyBindings(
                        new KeyEvent(app.desktop, KeyEvent.KEY_PRESSED, now, MASK, KeyEvent.VK_EQUALS, '=')));
                float once = AppContext.settings.fontScale;
                assertTrue(once > 1f);
                // Same time as the first press, so this step up is dropped and the scale stays.
                assertTrue(SwingUtilities.processKeyBindings(
                        new KeyEvent(app.tree, KeyEvent.KEY_PRESSED, now, MASK, KeyEvent.VK_EQUALS, '=')));
                assertEquals(once, AppContext.settings.fontScale);
                assertTrue(SwingUtilities.processKeyBindings(
                        new KeyEvent(app.tree, KeyEvent.KEY_PRESSED, now, MASK, KeyEvent.VK_MINUS, '-')));
                assertTrue(SwingUtilities.processKeyBindings(
                        new KeyEvent(app.tree, KeyEvent.KEY_PRESSED, now, MASK, KeyEvent.VK_MINUS, '-')));
                assertTrue(AppContext.settings.fontScale < 1f);
                assertTrue(SwingUtilities.processKeyBindings(
                        new KeyEvent(app.desktop, KeyEvent.KEY_PRESSED, now, MASK, KeyEvent.VK_0, '0')));
                assertEquals(1f, AppContext.settings.fontScale);
            });
        } finally {
            // The saved scale goes back into both the settings and FontScaler before the window is
            // disposed.
            SwingUtilities.invokeAndWait(() -> {
                AppContext.settings.fontScale = before;
                FontScaler.setScale(before, true);
                app.dispose();
            });
        }
    }
}
