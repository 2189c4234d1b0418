package unnamed;

/**
 * An option editor for text of several lines.
 */
class TextAreaWidget extends SizedTextArea implements ComboSelection {

    TextAreaWidget(int rows, int columns, String label) {
        super(rows, columns, label);
    }

    @Override
    public Object getValue() {
        return getText();
    }

    @Override
    public void setValue(Object value) {
        setText(String.valueOf(value));
    }
}
