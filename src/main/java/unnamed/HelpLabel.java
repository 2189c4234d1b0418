package unnamed;

/**
 * A text field for a number shown in the unit chosen in a {@link ValueComboBox}.
 */
public class HelpLabel extends HistoryTextField {
    /** The combo box of units this field is registered with, or null. */
    ValueComboBox units;

    public HelpLabel(int columns, String label) {
        super(columns, label);
    }

    /**
     * Binds the field to the combo box that converts its value, or unbinds it.
     * @param units the combo box of units, or null.
     */
    public void bind(ValueComboBox units) {
        this.units = units;
    }
}
