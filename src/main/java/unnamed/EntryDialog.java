package unnamed;

import java.util.EnumSet;

import javax.swing.JTextField;

import solsavo.tool.SolsaVoDialog;

/**
 * Adds an entry to the list of an {@link EntryEditorDialog}, or changes one: the class or method
 * is typed as {@code pkg.Class#method(signature)}. Text that names none is reported and not taken.
 */
class EntryDialog extends SolsaVoDialog {
    private static final String OK = "OK";

    final EntryEditorDialog editor;
    final boolean add;
    final JTextField field = new HistoryTextField(40, "Class or method");
    /** The row changed, when the dialog changes one. */
    private int row = -1;

    EntryDialog(EntryEditorDialog editor, boolean add) {
        super(editor.dialog, EnumSet.of(Flags.MODAL));
        this.editor = editor;
        this.add = add;
        setTitle(add ? "Add Entry" : "Edit Entry");
        FormPanel form = new FormPanel();
        setContentPane(form);
        form.addLabel("Class or method:", 16896);
        form.add(field, 650);
        form.addButton(OK + DialogButton.SEPARATOR + "Cancel", OK, 515, e -> {
            if (!OK.equals(e.getActionCommand()) || accept()) {
                setVisible(false);
            }
        });
        form.finishLayout();
        pack();
    }

    void clearFields() {
        row = -1;
        field.setText("");
    }

    void loadRow(int row) {
        this.row = row;
        field.setText(editor.model.getEntry(row).text);
    }

    /** Takes the typed entry into the list; false, after a message, if it names no class or method. */
    boolean accept() {
        PageEntry entry;
        try {
            entry = new PageEntry(field.getText().trim());
        } catch (EntryException e) {
            MessageDialog.showAlert(this, e.getMessage());
            return false;
        }
        if (add || row < 0) {
            if (!editor.model.containsEntry(entry)) {
                editor.model.addEntry(entry);
            }
        } else {
            entry.enabled = editor.model.getEntry(row).enabled;
            editor.model.setRowAt(entry, row);
        }
        return true;
    }
}
