package unnamed;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * An option editor for a whole number between a smallest and a largest value: a spinner, whose
 * field takes no number out of that range.
 */
class RangeWidget extends JSpinner implements ComboSelection {

    RangeWidget(int min, int max, int value) {
        super(new SpinnerNumberModel(value, min, max, 1));
    }

    @Override
    public void setEditable(boolean editable) {
        setEnabled(editable);
    }
}
