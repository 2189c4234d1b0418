package solsavo;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

/**
 * An icon that is painted by code at whatever size it is given, so it
 * stays sharp at every size. Subclasses paint it in {@link #paintImage}.
 */
public abstract class AutosizedIcon implements ScalableIcon {
    private static final int DEFAULT_SIZE = 16;
    private static final int MAX_SIZE = 400;

    private int width;
    private int height;

    /**
     * Creates an icon of the default size.
     */
    protected AutosizedIcon() {
        this(DEFAULT_SIZE);
    }

    /**
     * Creates a square icon.
     *
     * @param size the width and height in pixels
     */
    protected AutosizedIcon(int size) {
        setup(size, size);
    }

    /**
     * Returns the largest width or height an icon can be given.
     *
     * @return the maximum size in pixels
     */
    public static int getMaxSize() {
        return MAX_SIZE;
    }

    /**
     * Paints the icon with its top left corner at the origin.
     *
     * @param g the graphics to paint with
     * @param width the width to fill
     * @param height the height to fill
     */
    public abstract void paintImage(Graphics2D g, int width, int height);

    @Override
    public void setup(int width, int height) {
        this.width = Math.max(1, Math.min(MAX_SIZE, width));
        this.height = Math.max(1, Math.min(MAX_SIZE, height));
    }

    @Override
    public int getIconWidth() {
        return width;
    }

    @Override
    public int getIconHeight() {
        return height;
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.translate(x, y);
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            paintImage(g2, width, height);
        } finally {
            g2.dispose();
        }
    }

    @Override
    public Image getImage(GraphicsConfiguration gc) {
        BufferedImage image = gc == null
                ? new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB)
                : gc.createCompatibleImage(width, height, Transparency.TRANSLUCENT);
        Graphics2D g = image.createGraphics();
        try {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            paintImage(g, width, height);
        } finally {
            g.dispose();
        }
        return image;
    }
}
