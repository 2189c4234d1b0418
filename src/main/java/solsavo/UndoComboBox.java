package solsavo;

import javax.swing.ComboBoxEditor;
import javax.swing.JComboBox;
import javax.swing.text.JTextComponent;

import unnamed.UndoSupport;

/**
 * A combo box whose editor has an undo history.
 * @param <T> the type of the items.
 */
public class UndoComboBox<T> extends JComboBox<T> {
    /**
     * Creates an empty combo box.
     * @param label the label text, used as the accessible name.
     */
    public UndoComboBox(String label) {
        super();
        getAccessibleContext().setAccessibleName(label);
    }

    /**
     * Creates a combo box with the given items.
     * @param items the items.
     * @param label the label text, used as the accessible name.
     */
    public UndoComboBox(T[] items, String label) {
        super(items);
        getAccessibleContext().setAccessibleName(label);
    }

    @Override
    public void setEditor(ComboBoxEditor editor) {
        super.setEditor(editor);
        if (editor != null && editor.getEditorComponent() instanceof JTextComponent text) {
            UndoSupport.install(text);
        }
    }

    /**
     * Returns the text of the combo box: the editor's text when it is editable,
     * else the selected item's text.
     * @return the text, or null when nothing is selected.
     */
    public String getString() {
        Object item = isEditable() ? getEditor().getItem() : getSelectedItem();
        return item == null ? null : item.toString();
    }
}
