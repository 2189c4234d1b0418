package unnamed;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * The bookmarks menu of the file browser. It ends with two items of its own, which stay when the
 * bookmarks in front of them are replaced: one bookmarks the current folder, one edits the bookmarks.
 * All items send their action commands to the browser's listener.
 */
class BookmarksPopup extends JPopupMenu {
    /** The action command of the item that bookmarks the current folder. */
    static final String ADD_COMMAND = "bookmarks.add";
    /** The action command of the item that edits the bookmarks. */
    static final String EDIT_COMMAND = "bookmarks.edit";

    BookmarksPopup(String name, ActionListener listener) {
        super(name);
        getAccessibleContext().setAccessibleName(name);
        JMenuItem addItem = new ActionMenuItem("Add Bookmark", ADD_COMMAND);
        addItem.addActionListener(listener);
        add(addItem);
        JMenuItem editItem = new ActionMenuItem("Edit Bookmarks...", EDIT_COMMAND);
        editItem.addActionListener(listener);
        add(editItem);
    }
}
