package unnamed;

import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

/**
 * The bookmarks menu of the file browser. The browser puts the bookmark items in front of the last
 * two components, which stay when the bookmarks are replaced. Those two slots held items of the
 * menu's own, whose commands the browser compares only with hidden strings, so they could not act:
 * they hold a separator and an unseen one instead, and the main window's Tools menu adds and edits
 * the bookmarks.
 */
class BookmarksPopup extends JPopupMenu {

    BookmarksPopup(String name, ActionListener listener) {
        super(name);
        getAccessibleContext().setAccessibleName(name);
        addSeparator();
        JPopupMenu.Separator unseen = new JPopupMenu.Separator();
        unseen.setVisible(false);
        add(unseen);
    }
}
