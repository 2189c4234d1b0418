package unnamed;

/**
 * An option editor for a line of text.
 */
class LabelWidget extends HistoryTextField implements ComboSelection {

    LabelWidget(int columns, String label) {
        super(columns, label);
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
