/*
 * Tests BaseWindow's icon size handling: parse checks typed text, the View menu's dialog shows the
 * current size, and addEntry applies a parsed size to tool-bar icons and records it among the
 * recent sizes. The window test builds a plain BaseWindow whose tool bar holds one button with a
 * shared icon, so the icon's width shows the size applied. It restores the earlier size when done.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.GraphicsEnvironment;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

import solsavo.AutosizedIcon;

/** A typed icon size is checked and applied to the icons of the windows' tool bars. */
class IconSizeTest {

    @Test
    void rejectsSizesThatAreNoNumberOrOutOfRange() {
        // Surrounding spaces are trimmed; text that is no number, zero, and one past
        // AutosizedIcon.getMaxSize all throw NumberFormatException.
        assertEquals(24, BaseWindow.parse(" 24 "));
        assertThrows(NumberFormatException.class, () -> BaseWindow.parse("big"));
        assertThrows(NumberFormatException.class, () -> BaseWindow.parse("0"));
        assertThrows(NumberFormatException.class, () -> BaseWindow.parse(String.valueOf(AutosizedIcon.getMaxSize() + 1)));
    }

    @Test
    void theViewMenuOpensTheDialogWithTheCurrentSize() throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        AppContext app = TestWindows.shownMainWindow();
        try {
            SwingUtilities.invokeLater(() -> {
                JMenu view = TestWindows.menu(app, "View");
                AbstractButton item = TestWindows.findMenuItem(view, "Icon Size...");
                // If the item is missing nothing is clicked, the wait below finds no dialog, and
                // the null check fails.
                if (item != null) {
                    item.doClick();
                }
            });
            // Any dialog that appears is taken to be the icon size dialog.
            JDialog shown = TestWindows.waitForWindow(JDialog.class, dialog -> true);
            assertNotNull(shown);
            SwingUtilities.invokeAndWait(() -> {
                RecentComboBox sizes = TestWindows.find(shown.getContentPane(), RecentComboBox.class);
                assertEquals(String.valueOf(BaseWindow.iconSize), sizes.getText());
                shown.dispose();
            });
        } finally {
            SwingUtilities.invokeAndWait(app::dispose);
        }
    }

    @Test
    void appliesTheSizeToTheToolBarIconsOfOpenWindows() throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        int before = BaseWindow.iconSize;
        // The button's icon; its width shows whether the new size reached the tool bar.
        AutosizedIcon icon = IconFactory.getIcon(ActionSpec.PIN);
        JToolBar toolBar = new JToolBar();
        toolBar.add(new JButton(icon));
        BaseWindow[] window = new BaseWindow[1];
        SwingUtilities.invokeAndWait(() -> {
            // getToolBar is overridden to return the tool bar built above, so the size change has
            // a known icon to resize.
            window[0] = new BaseWindow("tools", null, 0, ComponentType.DEFAULT_ICON, 0, -1) {
                @Override
                protected JToolBar getToolBar() {
                    return toolBar;
                }
            };
            // The window is undocked and attached first, so it is open when the size changes.
            window[0].setDocked(false);
            window[0].attach();
        });
        try {
            // Parses and applies on the event thread; the new size must also become the last of
            // the recent sizes.
            SwingUtilities.invokeAndWait(() -> BaseWindow.addEntry(BaseWindow.parse("32")));
            assertEquals(32, BaseWindow.iconSize);
            assertEquals(32, icon.getIconWidth());
            assertEquals(32, BaseWindow.iconSizes.get(BaseWindow.iconSizes.size() - 1));
        } finally {
            // Restores the size from before the test, so the 32 set here does not carry over.
            SwingUtilities.invokeAndWait(() -> {
                window[0].dispose();
                BaseWindow.addEntry(before);
            });
        }
    }
}
