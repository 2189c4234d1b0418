package unnamed;

import java.awt.Font;

import javax.swing.DefaultListCellRenderer;

/**
 * A list cell renderer that can mark the current item and sizes icons to the text.
 */
public class BaseListRenderer extends DefaultListCellRenderer {
    /**
     * Marks the item being rendered as the current one, in the bold font
     * (bold italic where the list font is bold already).
     * Called after {@link #getListCellRendererComponent}, which resets the font.
     * @param current whether the item is the current one.
     */
    public void setCurrent(boolean current) {
        if (current) {
            Font font = getFont();
            setFont(font.deriveFont(font.isBold() ? Font.BOLD | Font.ITALIC : Font.BOLD));
        }
    }

    /**
     * Returns the size of the icons: the height of a line of text.
     * @return the icon size in pixels.
     */
    public int getIconSize() {
        return getFontMetrics(getFont()).getHeight();
    }
}
