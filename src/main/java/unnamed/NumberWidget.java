package unnamed;

/**
 * An option editor for a whole number. Text that is no number leaves the value as it was.
 */
class NumberWidget extends HistoryTextField implements ComboSelection {
    private Object value = 0;

    NumberWidget(String label) {
        this(5, label);
    }

    NumberWidget(int columns, String label) {
        super(columns, label);
    }

    @Override
    public Object getValue() {
        try {
            value = Integer.valueOf(getText().trim());
        } catch (NumberFormatException e) {
            setText(String.valueOf(value));
        }
        return value;
    }

    @Override
    public void setValue(Object value) {
        this.value = value;
        setText(String.valueOf(value));
    }
}
