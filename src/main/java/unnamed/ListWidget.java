package unnamed;

/**
 * An option editor that chooses one of a list of texts.
 */
class ListWidget extends SizeLimitedComboBox<String> implements ComboSelection {

    ListWidget(String[] items, boolean typed) {
        super(items, "");
        super.setEditable(typed);
    }

    @Override
    public Object getValue() {
        return getSelectedItem();
    }

    @Override
    public void setValue(Object value) {
        setSelectedItem(value);
    }

    @Override
    public void setEditable(boolean editable) {
        setEnabled(editable);
    }
}
