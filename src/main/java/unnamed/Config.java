package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.EnumSet;

import solsavo.AutosizedIcon;

/**
 * An icon of one {@link IconType}. The icon images are not part of the
 * program, so every type gets a blank placeholder of the asked size; a value
 * icon shows its colour.
 */
public final class Config extends AutosizedIcon {
    /** The size in pixels icons are designed for. */
    public static final int baseSize = 16;

    private final Color color;

    private Config(int size, Color color) {
        super(size);
        this.color = color;
    }

    /**
     * Creates an icon.
     *
     * @param type the kind of icon
     * @param size the width and height in pixels
     * @return the icon
     */
    public static Config forType(IconType type, int size) {
        return new Config(size, null);
    }

    /**
     * Creates the icon of a value.
     *
     * @param type the kind of value icon
     * @param size the width and height in pixels
     * @param color the colour of the value, or null
     * @param flags the marks on the value
     * @return the icon
     */
    public static Config forValue(IconType type, int size, Color color, EnumSet<IconFlag> flags) {
        return new Config(size, color);
    }

    @Override
    public void paintImage(Graphics2D g, int width, int height) {
        if (color != null) {
            int diameter = Math.min(width, height);
            g.setColor(color);
            g.fillOval((width - diameter) / 2, (height - diameter) / 2, diameter, diameter);
        }
    }
}
