package unnamed;

/**
 * An option editor that holds one value.
 */
public interface ComboSelection {
    Object getValue();

    void setValue(Object value);

    void setEditable(boolean editable);

    /**
     * Returns the value currently chosen in the editor.
     * @return the value.
     */
    default Object getSelectedValue() {
        return getValue();
    }
}
