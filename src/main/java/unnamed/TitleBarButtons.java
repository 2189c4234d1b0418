package unnamed;

import java.awt.FlowLayout;
import java.awt.event.MouseListener;

import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * The buttons of a window's title bar: the button that opens the window
 * menu, with its menu to restore, maximize or iconify the window.
 */
public class TitleBarButtons extends JPanel {

    final JMenuItem restoreItem;
    final JMenuItem maximizeItem;
    final JMenuItem iconifyItem;
    final DropDownButton systemMenuButton;
    final SystemMenu systemMenu;

    /**
     * @param model the window the buttons act on.
     * @param icon the icon of the menu button.
     * @param pressedIcon the icon of the menu button while pressed.
     * @param mouseListener the title bar's mouse listener, or {@code null}.
     */
    public TitleBarButtons(WindowModel model, Icon icon, Icon pressedIcon, MouseListener mouseListener) {
        super(new FlowLayout(FlowLayout.LEADING, 0, 0), false);
        setOpaque(false);

        restoreItem = new JMenuItem(UIManager.getString("InternalFrameTitlePane.restoreButtonText"));
        restoreItem.addActionListener(e -> model.setState(WindowState.NORMAL));
        maximizeItem = new JMenuItem(UIManager.getString("InternalFrameTitlePane.maximizeButtonText"));
        maximizeItem.addActionListener(e -> model.setState(WindowState.MAXIMIZED));
        iconifyItem = new JMenuItem(UIManager.getString("InternalFrameTitlePane.minimizeButtonText"));
        iconifyItem.addActionListener(e -> model.setState(WindowState.ICONIFIED));

        systemMenu = new SystemMenu();
        systemMenu.add(restoreItem);
        systemMenu.add(maximizeItem);
        systemMenu.add(iconifyItem);

        systemMenuButton = new DropDownButton(this, model, icon, pressedIcon, mouseListener, new PopupMenuShower());
        add(systemMenuButton);
    }

    /**
     * The window menu. While it is open, the button that opened it is drawn
     * pressed.
     */
    static class SystemMenu extends JPopupMenu implements PopupMenuListener {

        private DropDownButton button;

        SystemMenu() {
            addPopupMenuListener(this);
        }

        /** Makes a button the one that opens the menu. */
        void attach(DropDownButton dropDownButton) {
            button = dropDownButton;
        }

        @Override
        public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        }

        @Override
        public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            if (button != null) {
                button.setForcedSelected(false);
            }
        }

        @Override
        public void popupMenuCanceled(PopupMenuEvent e) {
        }
    }
}
