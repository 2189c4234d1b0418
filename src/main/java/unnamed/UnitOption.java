package unnamed;

/**
 * A unit of a {@link ValueComboBox}: a value in the base unit is shown as
 * {@code value * multiplier - offset}.
 */
class UnitOption {
    final String label;
    final double multiplier;
    final double offset;

    UnitOption(String label, double multiplier, double offset) {
        this.label = label;
        this.multiplier = multiplier;
        this.offset = offset;
    }
}
