package unnamed;

import java.awt.GraphicsConfiguration;

import javax.swing.JFrame;

import solsavo.GIconData;

/**
 * The base of the program's top-level frames.
 */
public class BaseFrame extends JFrame {

    /** The icon of the frame, or {@code null} for the default one. */
    protected final transient GIconData iconData;

    /**
     * @param config the screen to show the frame on, or {@code null} for the default one.
     * @param title the title, or {@code null} for none.
     * @param iconData the icon of the frame, or {@code null} for the default one.
     */
    public BaseFrame(GraphicsConfiguration config, String title, GIconData iconData) {
        super(title, config);
        this.iconData = iconData;
    }

    /** Keeps the frame above other windows, where the platform allows it. */
    public void applyAat(boolean alwaysOnTop) {
        if (isAlwaysOnTopSupported()) {
            setAlwaysOnTop(alwaysOnTop);
        }
    }
}
