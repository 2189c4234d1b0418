package unnamed;

import java.awt.Color;

/**
 * The colours and font styles of the syntax classes of a source text, as
 * HtmlSourceWriter writes them.
 */
public interface ColorScheme2 {
    /** The colour of plain text. */
    Color getDefaultColor();

    /** The colour of a syntax class. */
    Color getColor(int slot);

    /** The font style of a syntax class: 2 bold, 1 italic. */
    int getStyle(int slot);
}
