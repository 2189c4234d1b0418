package solsavo;

import java.awt.Paint;

/**
 * Describes a window icon that is drawn from paints and a short text.
 */
public interface GIconData {
    /**
     * Returns the paint that fills the icon.
     *
     * @param x the left edge of the icon
     * @param y the top edge of the icon
     * @param size the size of the icon
     * @return the paint, or null for no background
     */
    Paint getBackgroundPaint(int x, int y, int size);

    /**
     * Returns the paint of the icon's border.
     *
     * @param x the left edge of the icon
     * @param y the top edge of the icon
     * @param size the size of the icon
     * @return the paint, or null for no border
     */
    Paint getBorderPaint(int x, int y, int size);

    /**
     * Returns the paint of the icon's border in the outlined style.
     *
     * @param x the left edge of the icon
     * @param y the top edge of the icon
     * @param size the size of the icon
     * @return the paint, or null for no border
     */
    Paint getOutlinedBorderPaint(int x, int y, int size);

    /**
     * Returns the key that identifies the icon, for caching.
     *
     * @return the key
     */
    String getKey();

    /**
     * Returns the text written on the icon.
     *
     * @return the text, or null for none
     */
    String getText();
}
