package unnamed;

import javax.swing.JTextArea;

/**
 * A text area of a given number of rows and columns, with an undo history.
 */
public class SizedTextArea extends JTextArea {
    /**
     * Creates a new text area.
     * @param rows number of rows.
     * @param columns number of columns.
     * @param label the label text, used as the accessible name.
     */
    public SizedTextArea(int rows, int columns, String label) {
        this(null, rows, columns, label);
    }

    /**
     * Creates a new text area.
     * @param label the label text, used as the accessible name.
     */
    public SizedTextArea(String label) {
        this(null, 0, 0, label);
    }

    /**
     * Creates a new text area.
     * @param text the initial text.
     * @param label the label text, used as the accessible name.
     */
    public SizedTextArea(String text, String label) {
        this(text, 0, 0, label);
    }

    private SizedTextArea(String text, int rows, int columns, String label) {
        super(text, rows, columns);
        getAccessibleContext().setAccessibleName(label);
        UndoSupport.install(this);
    }
}
