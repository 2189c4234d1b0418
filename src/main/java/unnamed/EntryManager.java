package unnamed;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.SwingUtilities;

/**
 * A list of named entries (e.g. the bookmarked folders of the file browser): each has a name and
 * a path or URI. The user edits the list in an {@link EntryListDialog2}; its changes are taken
 * over by {@link #applyChanges()}, which tells the change listeners. {@link #getPath()} and
 * {@link #setPath(String)} give and take the whole list as one line, for keeping it between runs.
 */
class EntryManager {
    /** Picks the path or URI of an entry for the Browse button. */
    final FileViewer chooser;
    /** What one entry is called, in the labels of the dialogs. */
    final String itemName;
    /** What the list is called, in the titles of the dialogs. */
    final String displayName;
    /** The title of the chooser of the Browse button. */
    final String browseTitle;
    /** Whether the values are folders or URIs. */
    final SourceType sourceType;
    /** The entries while the user edits them in {@link #listDialog}. */
    final DefaultListModel<Entry> model = new DefaultListModel<>();
    /** The entries in force. */
    List<Entry> entries = new ArrayList<>();
    /** The dialog that edits the list, or null while there is none. */
    EntryListDialog2 listDialog;
    private final List<MenuEntriesListener> listeners = new ArrayList<>();

    EntryManager(FileViewer chooser, String itemName, String displayName, String browseTitle,
            SourceType sourceType) {
        this.chooser = chooser;
        this.itemName = itemName;
        this.displayName = displayName;
        this.browseTitle = browseTitle;
        this.sourceType = sourceType;
    }

    /** The entries in force. */
    Entry[] getEntries() {
        return entries.toArray(new Entry[0]);
    }

    /** Tells the listener the new entries each time they change. */
    void addChangeListener(MenuEntriesListener listener) {
        listeners.add(listener);
    }

    /** The entries in force, for a menu that lists them ({@link #getEntries()}). */
    Entry[] getMenuEntries() {
        return getEntries();
    }

    /** Tells the listener of a menu the new entries each time they change ({@link #addChangeListener}). */
    void addMenuListener(MenuEntriesListener listener) {
        addChangeListener(listener);
    }

    void removeMenuListener(MenuEntriesListener listener) {
        listeners.remove(listener);
    }

    /** Shows the dialog that edits the list. */
    void editEntries(Component parent) {
        EntryListDialog2 dialog = openListDialog(parent);
        dialog.setLocationRelativeTo(parent);
        dialog.setVisible(true);
    }

    /**
     * Lets the user add an entry, with the given name and path filled in. If the list dialog is not
     * showing, an added entry is in force at once; otherwise it is added to the list being edited.
     */
    void addEntry(Component parent, String name, String path) {
        boolean editing = listDialog != null && listDialog.isVisible();
        EntryListDialog2 dialog = openListDialog(parent);
        int count = model.getSize();
        dialog.openEditor(parent, name, path);
        if (!editing) {
            if (model.getSize() != count) {
                applyChanges();
            }
            dialog.dispose();
        }
    }

    /** Puts the entries of the edited list in force and tells the change listeners. */
    void applyChanges() {
        List<Entry> edited = new ArrayList<>(model.getSize());
        for (int i = 0; i < model.getSize(); i++) {
            edited.add(model.get(i));
        }
        entries = edited;
        fireChanged();
    }

    /** The entries as one line: the names and values in turn, joined by {@link StringUtil#join}. */
    String getPath() {
        List<String> items = new ArrayList<>(entries.size() * 2);
        for (Entry entry : entries) {
            items.add(entry.name);
            items.add(entry.value);
        }
        return StringUtil.join(items);
    }

    /** Puts in force the entries of a line made by {@link #getPath()}. */
    void setPath(String path) {
        List<Entry> read = new ArrayList<>();
        if (path != null && !path.isEmpty()) {
            String[] items = StringUtil.split(path, 0, path.length());
            for (int i = 0; i + 1 < items.length; i += 2) {
                read.add(new Entry(items[i], items[i + 1]));
            }
        }
        entries = read;
        fireChanged();
    }

    private EntryListDialog2 openListDialog(Component parent) {
        if (listDialog == null) {
            Window window = parent == null || parent instanceof Window ? (Window) parent
                    : SwingUtilities.getWindowAncestor(parent);
            listDialog = new EntryListDialog2(this, window);
        }
        return listDialog;
    }

    private void fireChanged() {
        Entry[] current = getEntries();
        for (MenuEntriesListener listener : new ArrayList<>(listeners)) {
            listener.entriesChanged(current);
        }
    }
}
