package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import solsavo.tool.SolsaVoDialog;

class EntryListDialog extends SolsaVoDialog implements ActionListener {
    private final EntryTableModel tableModel;
    private final EntryTable entryTable;
    final EntryEditorDialog editor;
    private static final String[] strings;

    // Decodes the dialog's strings
    static {
        String[] decoded = new String[8];
        int count = 0;
        String data = "";
        int length = "".length();
        char partLength = '\u0005';
        int offset = -1;
        outer:
        while (true) {
            int key = 30;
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
                key = 55;
                offset++;
                part = data.substring(offset, Math.min(offset + partLength, data.length()));
                stage = 0;
            }
        }
    }

    // Constructor
    EntryListDialog(EntryEditorDialog editor) {
        this.editor = editor;
        super(editor.dialog);

        // Setup form with table
        FormPanel form = new FormPanel();
        getContentPane().add(form);
        entryTable = new EntryTableView(this, 2, null, editor);
        entryTable.setShowGrid(false);
        tableModel = (EntryTableModel) entryTable.getModel();

        // Add the table's panel to the dialog
        TablePanel tablePanel =
                new TablePanel(this, entryTable, editor);
        form.add(tablePanel, 543);

        // Add the button row
        form.addButton(strings[1],
                strings[5],
                515,
                this);
        form.finishLayout();
        setTitle(strings[2]);
    }

    // Handle the button actions
    @Override
    public void actionPerformed(ActionEvent ae) {
        String command = ae.getActionCommand();
        if (command.equals(strings[7])) {
            // Insert copies of the selected entries into the editor's model
            int[] selectedRows = entryTable.getSelectedRows();
            for (int row : selectedRows) {
                PageEntry entry = tableModel.getEntry(row);
                entry = new PageEntry(entry);
                if (!editor.model.containsEntry(entry)) {
                    editor.model.addEntry(entry);
                }
            }
        } else if (command.equals(strings[3])) {
            setVisible(false);
        }
    }

    public void loadEntries() {
        tableModel.removeAllEntries();
        // Add the fixed entries
        try {
            tableModel.addEntry(new PageEntry(strings[6]));
            tableModel.addEntry(new PageEntry(strings[4]));
            tableModel.addEntry(new PageEntry(strings[0]));
        } catch (EntryException ex) {
            // a malformed entry skips the remaining fixed entries
        }

        // Add the controller's entries, sorted, skipping duplicates
        List<PageEntry> entries =
                new ArrayList<>();
        for (String line :
                editor.controller.getEntriesText().split("\n")) {
            try {
                entries.add(new PageEntry(line));
            } catch (EntryException ex) {
                // ignore malformed entry
            }
        }
        Collections.sort(entries);

        for (PageEntry entry : entries) {
            if (!tableModel.containsEntry(entry)) {
                tableModel.addEntry(entry);
            }
        }
        pack();
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x49;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 9;
                    break;
                case 1:
                    mask = 62;
                    break;
                case 2:
                    mask = 54;
                    break;
                case 3:
                    mask = 124;
                    break;
                case 4:
                    mask = 68;
                    break;
                case 5:
                    mask = 124;
                    break;
                default:
                    mask = 73;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
