/*
 * Adapts a check box to ComboSelection: the value is a Boolean of its checked state, setEditable
 * toggles enabled, and setValue expects a non-null Boolean.
 */
package unnamed;

import javax.swing.JCheckBox;

class BooleanCheckEditor extends JCheckBox implements ComboSelection {

    BooleanCheckEditor(String text) {
        super(text);
    }

    @Override
    public Object getValue() {
        return Boolean.valueOf(isSelected());
    }

    @Override
    public void setEditable(boolean enable) {
        setEnabled(enable);
    }

    @Override
    public void setValue(Object value) {
        setSelected(((Boolean) value).booleanValue());
    }

}
