package unnamed;

/**
 * The value of a field of a {@link ValueComboBox}, in the base unit, and the text last shown for it.
 */
class ItemState {
    double value;
    String text = "";
}
