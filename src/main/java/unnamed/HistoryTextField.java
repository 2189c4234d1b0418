package unnamed;

import javax.swing.JTextField;

/**
 * A text field with an undo history, named by the label that goes with it.
 */
public class HistoryTextField extends JTextField {
    /**
     * Creates a new text field.
     * @param label the label text, used as the accessible name.
     */
    public HistoryTextField(String label) {
        this(null, 0, label);
    }

    /**
     * Creates a new text field.
     * @param columns number of columns.
     * @param label the label text, used as the accessible name.
     */
    public HistoryTextField(int columns, String label) {
        this(null, columns, label);
    }

    /**
     * Creates a new text field.
     * @param text the initial text.
     * @param label the label text, used as the accessible name.
     */
    public HistoryTextField(String text, String label) {
        this(text, 0, label);
    }

    /**
     * Creates a new text field.
     * @param text the initial text.
     * @param columns number of columns.
     * @param label the label text, used as the accessible name.
     */
    public HistoryTextField(String text, int columns, String label) {
        super(text, columns);
        getAccessibleContext().setAccessibleName(label);
        UndoSupport.install(this);
    }
}
