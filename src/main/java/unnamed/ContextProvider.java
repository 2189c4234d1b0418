package unnamed;

import java.awt.Component;

/**
 * What a text view asks of the window or pane it is in.
 */
public interface ContextProvider {
    /** A zoom step (or another view change) to pass on to the application. */
    void saveSettings(ChangeEvent3 event);

    /** A long operation of the view has ended. */
    void onReset();

    /** A status message of the view. */
    void onMessage(String text);

    /** The component that has the focus in the application. */
    Component getFocusedComponent();

    /** A long operation of the view begins. */
    void onClose();

    /** The view moves the focus out of itself, forward or backward. */
    void onFocusChanged(Component component, boolean forward);

    /** Whether the application is ready. */
    boolean isConnected();

    /** The name of the view's host. */
    String getHostName();

    /** Whether the host is busy. */
    boolean isBusy();

    /** Whether a program is running. */
    boolean isSupported();

    /** The title of the view's host. */
    String getTitleText();
}
