package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

import solsavo.AutosizedIcon;

/** J7: a typed icon size is checked and applied to the icons of the windows' tool bars. */
class IconSizeTest {

    @Test
    void rejectsSizesThatAreNoNumberOrOutOfRange() {
        assertEquals(24, BaseWindow.parse(" 24 "));
        assertThrows(NumberFormatException.class, () -> BaseWindow.parse("big"));
        assertThrows(NumberFormatException.class, () -> BaseWindow.parse("0"));
        assertThrows(NumberFormatException.class, () -> BaseWindow.parse(String.valueOf(AutosizedIcon.getMaxSize() + 1)));
    }

    @Test
    void theViewMenuOpensTheDialogWithTheCurrentSize() throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        AppContext[] built = new AppContext[1];
        SwingUtilities.invokeAndWait(() -> {
            built[0] = new AppContext();
            built[0].setVisible(true);
        });
        AppContext app = built[0];
        try {
            SwingUtilities.invokeLater(() -> {
                JMenu view = app.getJMenuBar().getMenu(1);
                for (Component item : view.getMenuComponents()) {
                    if (item instanceof JMenuItem menuItem && "Icon Size...".equals(menuItem.getText())) {
                        menuItem.doClick();
                    }
                }
            });
            JDialog[] shown = new JDialog[1];
            for (int i = 0; i < 50 && shown[0] == null; i++) {
                Thread.sleep(100);
                SwingUtilities.invokeAndWait(() -> {
                    for (Window window : Window.getWindows()) {
                        if (window instanceof JDialog dialog && dialog.isVisible()) {
                            shown[0] = dialog;
                        }
                    }
                });
            }
            assertNotNull(shown[0]);
            SwingUtilities.invokeAndWait(() -> {
                RecentComboBox sizes = find(shown[0].getContentPane(), RecentComboBox.class);
                assertEquals(String.valueOf(BaseWindow.iconSize), sizes.getText());
                shown[0].dispose();
            });
        } finally {
            SwingUtilities.invokeAndWait(app::dispose);
        }
    }

    private static <T> T find(Container container, Class<T> type) {
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                return type.cast(component);
            }
            if (component instanceof Container inner) {
                T found = find(inner, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    void appliesTheSizeToTheToolBarIconsOfOpenWindows() throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        int before = BaseWindow.iconSize;
        AutosizedIcon icon = IconFactory.getIcon(ActionSpec.PIN);
        JToolBar toolBar = new JToolBar();
        toolBar.add(new JButton(icon));
        BaseWindow[] window = new BaseWindow[1];
        SwingUtilities.invokeAndWait(() -> {
            window[0] = new BaseWindow("tools", null, 0, ComponentType.DEFAULT_ICON, 0, -1) {
                @Override
                protected JToolBar getToolBar() {
                    return toolBar;
                }
            };
            window[0].setDocked(false);
            window[0].attach();
        });
        try {
            SwingUtilities.invokeAndWait(() -> BaseWindow.addEntry(BaseWindow.parse("32")));
            assertEquals(32, BaseWindow.iconSize);
            assertEquals(32, icon.getIconWidth());
            assertEquals(32, BaseWindow.iconSizes.get(BaseWindow.iconSizes.size() - 1));
        } finally {
            SwingUtilities.invokeAndWait(() -> {
                window[0].dispose();
                BaseWindow.addEntry(before);
            });
        }
    }
}
