package solsavo;

import javax.swing.Icon;

/**
 * An icon that can be given a new size.
 */
public interface ResizableIcon extends Icon {
    /**
     * Sets the size the icon paints at.
     *
     * @param width the new width in pixels
     * @param height the new height in pixels
     */
    void setup(int width, int height);
}
