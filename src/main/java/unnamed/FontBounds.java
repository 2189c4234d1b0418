package unnamed;

import java.awt.FontMetrics;
import java.awt.Rectangle;

/**
 * Provides a text string together with the font metrics and the bounds used for it.
 *
 * @see FontMetrics
 */
public interface FontBounds {
    /**
     * Returns the text string that is used for this object.
     *
     * @return the text string
     */
    String getText();

    /**
     * Returns the FontMetrics object that is used for this object.
     *
     * @return the FontMetrics
     */
    FontMetrics getFontMetrics();

    /**
     * Returns the bounds of this object in the form of a <code>Rectangle</code>
     * object.
     *
     * @return the bounds of this object
     */
    Rectangle getBounds();

    /**
     * Returns the bounds of the text within this object.
     *
     * @return the bounds of the text
     */
    Rectangle getTextBounds();
}
