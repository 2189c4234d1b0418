/*
 * Builds a one-line text describing the screens once, at construction: the size and position of
 * each screen's bounds, then the screen resolution in dpi; toString returns that text.
 */
package unnamed;

import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Toolkit;

/** The screens of the machine, for system reports: the bounds of each and the resolution. */
public final class DisplayConfig {
    private final String text;

    DisplayConfig() {
        // Without a display the screen queries throw HeadlessException, so only "headless" is
        // reported.
        if (GraphicsEnvironment.isHeadless()) {
            text = "headless";
            return;
        }
        StringBuilder screens = new StringBuilder();
        for (GraphicsDevice device : GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()) {
            Rectangle bounds = device.getDefaultConfiguration().getBounds();
            screens.append(bounds.width).append('x').append(bounds.height)
                    .append(" at ").append(bounds.x).append(',').append(bounds.y).append("; ");
        }
        // With two screens this gives, for example, "1920x1080 at 0,0; 1280x1024 at 1920,0; 96
        // dpi".
        text = screens.append(Toolkit.getDefaultToolkit().getScreenResolution()).append(" dpi").toString();
    }

    @Override
    public String toString() {
        return text;
    }
}
