package unnamed;

import java.util.EnumSet;

/**
 * What the title bar and the window menu need to know of a window, and
 * what they can do to it.
 */
public interface WindowModel {

    /** The current state of the window. */
    WindowState getState();

    /** The states the window can be put in. */
    EnumSet<WindowState> getStates();

    /** Puts the window in a state. */
    void setState(WindowState state);

    /** Brings the window to the front, so that its menu acts on it. */
    void sync();

    /** Does the main action of the window's title bar: closes the window. */
    void performAction();

    /** The name of the window, as shown with its main action. */
    String getActionText();
}
