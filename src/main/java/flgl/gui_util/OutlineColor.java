package flgl.gui_util;

import java.awt.Color;

/**
 * Picks a color that stands out against a given color.
 */
public class OutlineColor {
    private OutlineColor() {}

    /** Returns black on a light color and white on a dark one. */
    public static Color outlineColor(Color color) {
        if (color == null) return Color.BLACK;
        double luminance = 0.299 * color.getRed() + 0.587 * color.getGreen()
            + 0.114 * color.getBlue();
        return luminance >= 128 ? Color.BLACK : Color.WHITE;
    }
}
