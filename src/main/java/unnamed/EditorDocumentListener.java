package unnamed;

import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * Applies the text typed in the editor of the file browser's filter combo box as the filter:
 * the name of one of the filters, or file name patterns. Changes made while the combo box puts
 * a selected filter into its editor are left alone.
 */
class EditorDocumentListener implements DocumentListener {
    final FileFilterComboBox owner;
    private final JTextComponent editor;

    EditorDocumentListener(FileFilterComboBox owner, JTextComponent editor) {
        this.owner = owner;
        this.editor = editor;
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        textChanged();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        textChanged();
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
    }

    private void textChanged() {
        if (owner.configuring) {
            return;
        }
        // The list is reloaded after the document has told all its listeners.
        SwingUtilities.invokeLater(() -> owner.owner.selectFilterByName(editor.getText()));
    }
}
