package unnamed;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * A popup menu built from a list of entries, as {@link ActionMenu} builds a
 * menu.
 */
public class ActionPopupMenu extends JPopupMenu {

    public ActionPopupMenu(Object[] items, ActionListener listener) {
        ActionMenu.populate(this, items, listener);
    }

    /**
     * Finds the item with an action command, also in submenus.
     *
     * @param command the action command
     * @return the item, or null if there is none
     */
    public JMenuItem getItem(String command) {
        return findItem(getComponents(), command);
    }

    private static JMenuItem findItem(Component[] components, String command) {
        for (Component component : components) {
            if (component instanceof JMenu) {
                JMenuItem item = findItem(((JMenu) component).getMenuComponents(), command);
                if (item != null) {
                    return item;
                }
            }
            else if (component instanceof JMenuItem
                    && command.equals(((JMenuItem) component).getActionCommand())) {
                return (JMenuItem) component;
            }
        }
        return null;
    }
}
