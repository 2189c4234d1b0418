/*
 * Provides the accent, border and text colours used for drawing.
 */
package unnamed;

import java.awt.Color;

public interface ColorScheme {
    Color getAccentColor();
    Color getBorderColor();
    Color getTextColor();
}
