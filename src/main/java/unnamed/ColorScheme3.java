package unnamed;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Paint;
import java.util.EnumMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

import solsavo.Colors;

/**
 * The program's colour scheme: the colours and borders the views draw with.
 * Besides the normal scheme it has three variants that can be combined:
 * dark, inverted and high contrast.
 */
public final class ColorScheme3 {
    private static final ColorScheme3 INSTANCE = new ColorScheme3();
    private static final Map<Colors, Color> lightColors;
    private static final Map<Colors, Color> darkColors;

    private boolean dark;
    private boolean inverted;
    private boolean highContrast;

    private ColorScheme3() {
    }

    public static ColorScheme3 getInstance() {
        return INSTANCE;
    }

    public boolean isDark() {
        return dark;
    }

    public boolean isInverted() {
        return inverted;
    }

    public boolean isHighContrast() {
        return highContrast;
    }

    /** Turns the dark variant on or off. */
    public void setFirstVariant(boolean on) {
        dark = on;
    }

    /** Turns the inverted variant on or off. */
    public void setSecondVariant(boolean on) {
        inverted = on;
    }

    /** Turns the high contrast variant on or off. */
    public void setThirdVariant(boolean on) {
        highContrast = on;
    }

    /**
     * Returns the suffix that tells the variants in use apart, for file names.
     *
     * @return the suffix, empty for the normal scheme
     */
    public String getSuffix() {
        return (dark ? "_dark" : "") + (inverted ? "_inverted" : "") + (highContrast ? "_contrast" : "");
    }

    /**
     * Returns a number that changes whenever the variants in use change.
     *
     * @return the id of the current variants
     */
    public int getThemeId() {
        return (dark ? 1 : 0) | (inverted ? 2 : 0) | (highContrast ? 4 : 0);
    }

    /**
     * Returns a colour of the scheme.
     *
     * @param key the colour
     * @return the colour in the variants in use
     */
    public Color getColor(Colors key) {
        Color color = (dark ? darkColors : lightColors).get(key);
        if (inverted) {
            color = new Color(255 - color.getRed(), 255 - color.getGreen(), 255 - color.getBlue());
        }
        return color;
    }

    /**
     * Returns the accent colour.
     *
     * @return the colour
     */
    public Color getAccent() {
        return getColor(Colors.BG_BLUE);
    }

    /**
     * Creates a gradient from a colour given by its components to another colour.
     *
     * @param red the red component of the start colour, 0 to 1
     * @param green the green component of the start colour, 0 to 1
     * @param blue the blue component of the start colour, 0 to 1
     * @param color the end colour
     * @param x1 the x of the start point
     * @param y1 the y of the start point
     * @param x2 the x of the end point
     * @param y2 the y of the end point
     * @return the paint
     */
    public Paint createGradientPaint(float red, float green, float blue, Color color,
            float x1, float y1, float x2, float y2) {
        return new GradientPaint(x1, y1, new Color(red, green, blue), x2, y2, color);
    }

    /**
     * Returns the border around a panel or view.
     *
     * @return a one pixel line in the outline colour
     */
    public Border getBorder() {
        return BorderFactory.createLineBorder(getColor(Colors.OUTLINE));
    }

    /**
     * Returns the border around a viewer.
     *
     * @param edgeSize the width of the line
     * @return a line in the outline colour
     */
    public Border getEdgeBorder(int edgeSize) {
        return BorderFactory.createLineBorder(getColor(Colors.OUTLINE), edgeSize);
    }

    /**
     * Returns the border of a slider.
     *
     * @return an empty border
     */
    public Border getSliderBorder() {
        return BorderFactory.createEmptyBorder();
    }

    /**
     * Returns the border of a menu bar.
     *
     * @return a line in the outline colour under the bar
     */
    public Border getMenuBarBorder() {
        return BorderFactory.createMatteBorder(0, 0, 1, 0, getColor(Colors.OUTLINE));
    }

    static {
        lightColors = new EnumMap<>(Colors.class);
        darkColors = new EnumMap<>(Colors.class);
        lightColors.put(Colors.FG, Color.BLACK);
        lightColors.put(Colors.FG_SUBDUED, Color.GRAY);
        lightColors.put(Colors.BG, Color.WHITE);
        lightColors.put(Colors.SELECT_BG, new Color(184, 207, 229));
        lightColors.put(Colors.EMPHASIZED_BG, new Color(255, 255, 200));
        lightColors.put(Colors.VIEWER_BG, new Color(220, 230, 255));
        lightColors.put(Colors.OUTLINE, Color.DARK_GRAY);
        lightColors.put(Colors.BLACK, Color.BLACK);
        lightColors.put(Colors.BG_RED, new Color(200, 0, 0));
        lightColors.put(Colors.HL_RED, Color.RED);
        lightColors.put(Colors.BG_GREEN, new Color(0, 140, 0));
        lightColors.put(Colors.BG_BLUE, new Color(0, 0, 200));
        darkColors.put(Colors.FG, new Color(220, 220, 220));
        darkColors.put(Colors.FG_SUBDUED, new Color(140, 140, 140));
        darkColors.put(Colors.BG, new Color(43, 43, 43));
        darkColors.put(Colors.SELECT_BG, new Color(33, 66, 131));
        darkColors.put(Colors.EMPHASIZED_BG, new Color(80, 80, 40));
        darkColors.put(Colors.VIEWER_BG, new Color(60, 60, 90));
        darkColors.put(Colors.OUTLINE, Color.LIGHT_GRAY);
        darkColors.put(Colors.BLACK, Color.BLACK);
        darkColors.put(Colors.BG_RED, new Color(255, 100, 100));
        darkColors.put(Colors.HL_RED, new Color(255, 60, 60));
        darkColors.put(Colors.BG_GREEN, new Color(100, 200, 100));
        darkColors.put(Colors.BG_BLUE, new Color(110, 160, 255));
    }
}
