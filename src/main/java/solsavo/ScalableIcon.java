package solsavo;

import java.awt.GraphicsConfiguration;
import java.awt.Image;

/**
 * A resizable icon that can also render itself into an image.
 */
public interface ScalableIcon extends ResizableIcon {
    /**
     * Renders the icon at its current size into a new transparent image.
     *
     * @param gc the graphics configuration the image is made for, or null
     * @return the rendered image
     */
    Image getImage(GraphicsConfiguration gc);
}
