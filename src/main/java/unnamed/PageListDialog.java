/*
 * Lists the pages held by a shared PageManager and lets the user add, sort, delete and open them
 * through one button handler. The dialog reads and changes the manager's pages list and
 * pagesByName map, which AddPageDialog also changes before it calls refreshList. After sorting or
 * deleting, the view gets the new page names through handleFiles. Opening a page passes its file
 * to handleFile. Each constructor must set pageManager before buildUi runs, because refreshList
 * reads it.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Collections;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.ListSelectionModel;

import solsavo.tool.SolsaVoDialog;

public class PageListDialog extends SolsaVoDialog implements ActionListener {
    private LabeledList<FileItem2> pageList;
    private DefaultListModel<FileItem2> listModel;
    private DialogButton buttonBar;
    private AddPageDialog addDialog;
    /**
     * Shared with AddPageDialog, which reaches the page list, the name map, tempDir and the view
     * through owner.pageManager.
     */
    final PageManager pageManager;
    /**
     * Table of labels and action commands; actionPerformed and updateButtons pick entries by
     * index.
     */
    private static final String[] strings;

    // Decodes the dialog's strings
    static {
        // Each part of the data is read as a length char followed by that many chars and decoded
        // into the next slot. The first source uses key 104; when it runs out, a second source is
        // read with key 36, and strings is assigned only after the second source ends.
        String[] decoded = new String[17];
        int count = 0;
        String data = "";
        int length = "".length();
        char partLength = '\u0012';
        int offset = -1;
        outer:
        while (true) {
            int key = 104;
            offset++;
            String part = data.substring(offset, Math.min(offset + partLength, data.length()));
            int stage = -1;
            while (true) {
                String value = decode(key, toChars(part));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((offset += partLength) < length) {
                            partLength = data.charAt(offset);
                            break;
                        }
                        strings = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((offset += partLength) < length) {
                            partLength = data.charAt(offset);
                            continue outer;
                        }
                        data = "";
                        length = "".length();
                        partLength = '\n';
                        offset = -1;
                        break;
                }
                key = 36;
                offset++;
                part = data.substring(offset, Math.min(offset + partLength, data.length()));
                stage = 0;
            }
        }
    }

    public PageListDialog(PageManager pageManager, JDialog owner) {
        // Must come before buildUi, whose refreshList call iterates pageManager.pages.
        this.pageManager = pageManager;
        super(owner);
        buildUi();
    }

    // Constructor (JFrame)
    public PageListDialog(PageManager pageManager, JFrame frame) {
        this.pageManager = pageManager;
        super(frame);
        buildUi();
    }

    /**
     * Handles the dialog's button actions.
     */
    @Override
    public void actionPerformed(ActionEvent ae) {
        String command = ae.getActionCommand();
        if (command.equals(strings[10])) {
            dispose();
        } else if (command.equals(strings[7])) {
            // A null parent makes showAddDialog place the add dialog relative to this dialog.
            Component parent = null;
            showAddDialog(parent);
        } else if (command.equals(strings[1])) {
            // Sort pages and notify viewer
            Collections.sort(pageManager.pages);
            refreshList();
            pageManager.view.handleFiles(pageManager.pageNames());
        } else if (command.equals(strings[16])) {
            int index = pageList.getSelectedIndex();
            FileItem2 selected = listModel.getElementAt(index);
            String name = selected.getName();
            String prompt_msg = strings[0] + name + strings[2];
            // Stop unless the first option was chosen
            if (MessageDialog.showOptionDialog(
                    this,
                    prompt_msg,
                    strings[8],
                    strings[12],
                    strings[13]).getIndex() != 0) {
                return;
            }
            File file2 = selected.file;
            // A file that no longer exists counts as deleted; a failed delete shows an alert and
            // keeps the page in both lists.
            if (file2.exists() && !file2.delete()) {
                String path = file2.getAbsolutePath();
                MessageDialog.showAlert(
                        this,
                        strings[14] + path + strings[11]);
                return;
            }
            // Remove from list models and update viewer
            listModel.remove(index);
            pageManager.pagesByName.remove(selected.getName());
            pageManager.pages.remove(selected);
            pageManager.view.handleFiles(pageManager.pageNames());
        } else if (command.equals(strings[9])) {
            int index = pageList.getSelectedIndex();
            FileItem2 selected = listModel.getElementAt(index);
            if (selected != null) {
                File file = selected.file;
                pageManager.view.handleFile(file);
            }
        }
    }

    // Cleanup on dispose
    @Override
    public void dispose() {
        super.dispose();
        // Clears the manager's reference so it no longer points at this disposed dialog.
        pageManager.dialog = null;
    }

    // Build UI when constructed
    public void buildUi() {
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle(strings[4]);

        FormPanel form = new FormPanel();
        getContentPane().add(form);

        // Create list and associate model
        pageList = new PageListView(this, strings[15]);
        listModel = new DefaultListModel<>();
        pageList.setModel(listModel);
        refreshList();
        // Single selection keeps getSelectedIndex tied to exactly one page for delete and open.
        pageList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // When selection changes, update button enable/disable
        pageList.addListSelectionListener(e -> {
            // Skips intermediate events, so the buttons are updated once per finished selection
            // change.
            if (e.getValueIsAdjusting()) return;
            boolean inList = pageList.getSelectedIndex() != -1;
            updateButtons(inList);
        });

        // Add list to form
        form.addComponent(
                new ScrollWrapper(
                        pageList,
                        15,
                        1
                ),
                542,
                3
        );

        buttonBar = form.addButtonBar(strings[6],
                1,
                this,
                16913);

        // Add the closing button row
        form.addButton(strings[13],
                strings[13],
                515,
                this);
        form.finishLayout();
        pack();
        // Nothing is selected yet, so the buttons that need a selection start disabled.
        updateButtons(false);
    }

    // Show Add Page dialog
    public void showAddDialog(Component parent) {
        // Built once and reused; resetFields clears the last input on every show.
        if (addDialog == null) {
            addDialog = new AddPageDialog(this);
        }
        // Uses this dialog as the anchor when no parent is given or this dialog is already
        // showing.
        if (parent == null || isVisible()) {
            parent = this;
        }
        addDialog.setLocationRelativeTo(parent);
        addDialog.resetFields();
        addDialog.setVisible(true);
    }

    // Enable/disable buttons based on list selection
    private void updateButtons(boolean inList) {
        buttonBar.setSelectionEnabled(inList);
        // Enabled only when tempDir is set, the directory AddPageDialog passes to
        // File.createTempFile.
        buttonBar.getButton(strings[5]).setEnabled(pageManager.tempDir != null);
        buttonBar.getButton(strings[3]).setEnabled(true);
    }

    // Rebuild list model from pages
    final void refreshList() {
        // The model follows the pages order, so a page AddPageDialog inserts at index 0 appears
        // first.
        listModel.removeAllElements();
        for (FileItem2 item : pageManager.pages) {
            listModel.addElement(item);
        }
    }

    private static char[] toChars(String s) {
        // A one-char part has that char XORed with 0x50 before decode applies its own masks.
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x50;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        // Each char is XORed with key ^ mask, where mask follows the position modulo 7; for
        // example, position 9 uses the mask for 2, that is 36. The result is interned.
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 75;
                    break;
                case 1:
                    mask = 123;
                    break;
                case 2:
                    mask = 36;
                    break;
                case 3:
                    mask = 112;
                    break;
                case 4:
                    mask = 12;
                    break;
                case 5:
                    mask = 70;
                    break;
                default:
                    mask = 80;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
