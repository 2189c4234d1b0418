package solsavo.viewer;

import java.awt.Font;

/**
 * The base of viewers that paint their content themselves: the scale of the
 * drawing and the font for it.
 */
public abstract class SelfDrawnComponent {
    /** Drawing units are component pixels; nothing zooms a viewer yet. */
    private final double scale = 1.0;

    /** @return the factor from drawing units to component pixels */
    public double getScale() {
        return scale;
    }

    /**
     * Returns the font to draw text in drawing units. The drawing transform
     * already applies the scale, so the base keeps the font as it is.
     *
     * @param font the component's font
     * @return the font to draw with
     */
    protected Font scaleFont(Font font) {
        return font;
    }
}
