package unnamed;

/**
 * Told when a check box of the main window must follow the state it shows.
 */
public interface CheckBoxListener {

    /** The state was cleared. */
    void onDeselect();

    /** The check box must take the selection of its state. */
    void syncSelected();
}
