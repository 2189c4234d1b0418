package unnamed;

import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;

/**
 * The internal frame that shows a tool window on the desktop of the main
 * window.
 */
public class DesktopFrame extends JInternalFrame {

    private final transient BaseWindow window;

    /**
     * @param window the tool window shown in the frame.
     * @param title the title of the frame.
     */
    public DesktopFrame(BaseWindow window, String title) {
        super(title, true, true, true, true);
        this.window = window;
    }

    /** The tool window shown in the frame. */
    public BaseWindow getWindow() {
        return window;
    }

    /**
     * Makes the frame's window the active one: the frame comes to the front
     * and is selected; a veto leaves it as it is.
     *
     * @param activatePinned whether a pinned window is asked to become active.
     */
    public void setActive(boolean activatePinned) {
        if (window != null) {
            window.activate();
        } else {
            select();
        }
    }

    /** Brings the frame to the front and selects it; a veto leaves it as it is. */
    void select() {
        moveToFront();
        try {
            setSelected(true);
        } catch (PropertyVetoException e) {
            // the frame keeps its state
        }
    }

    /** Gives the frame a new size. */
    public void setFrameSize(int width, int height) {
        setSize(width, height);
    }
}
