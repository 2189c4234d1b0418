package unnamed;

/**
 * An option editor for a length: a number field, shown in the unit of the {@link ValueComboBox}
 * it is registered with, or as it is when it has none. Its value is a {@link Double} in the base unit.
 */
class ToggleIcon extends HelpLabel implements ComboSelection {

    ToggleIcon(int columns, String label) {
        super(columns, label);
    }

    @Override
    public Object getValue() {
        if (units != null) {
            return units.getValue(this);
        }
        try {
            return Double.valueOf(getText().trim());
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    @Override
    public void setValue(Object value) {
        double number = ((Number) value).doubleValue();
        if (units != null) {
            units.setValue(number, this);
        } else {
            setText(String.valueOf(number));
        }
    }
}
