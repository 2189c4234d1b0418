package unnamed;

import javax.swing.JButton;

/**
 * An option editor shown as a button that hands its command to the options dialog. Its value is
 * the button's text, which is also its command.
 */
class ButtonWidget extends JButton implements ComboSelection {

    ButtonWidget(OptionsDialogBase dialog) {
        addActionListener(dialog);
    }

    @Override
    public Object getValue() {
        return getText();
    }

    @Override
    public void setValue(Object value) {
        setText(String.valueOf(value));
    }

    @Override
    public void setEditable(boolean editable) {
        setEnabled(editable);
    }
}
