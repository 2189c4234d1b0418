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

    /** Selects or deselects the frame; a veto leaves it as it is. */
    public void setActive(boolean active) {
        try {
            setSelected(active);
        } catch (PropertyVetoException e) {
            // the frame keeps its state
        }
    }
}
