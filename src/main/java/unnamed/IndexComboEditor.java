/*
 * Exposes a combo box's selected index as its ComboSelection value, with editable mapped to
 * enabled.
 */
package unnamed;

class IndexComboEditor extends SizeLimitedComboBox<String> implements ComboSelection {

    IndexComboEditor(String label) {
        super(label);
    }

    @Override
    public Object getValue() {
        return getSelectedIndex();
    }

    @Override
    public void setEditable(boolean enable) {
        super.setEnabled(enable);
    }

    @Override
    public void setValue(Object value) {
        int i = (Integer) value;

        // Out-of-range indexes are ignored, keeping the current selection.
        if (i < 0 || i >= getItemCount())
            return;
        setSelectedIndex(i);
    }

}
