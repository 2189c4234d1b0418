package unnamed;

/**
 * What a second start of the program asks the running one to do.
 */
public interface InstanceCallbacks {

    /** Brings the running program to the user. */
    void activate();

    /** Asks the running program to exit. */
    void exit();

    /** Opens a file at a line and column. */
    void openFile(String name, int line, char column);

    /** Raises the main window above the other windows. */
    void raise();
}
