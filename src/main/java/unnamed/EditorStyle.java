package unnamed;

import java.awt.Color;
import java.awt.Font;

/**
 * The font and colours of an editor-style output pane.
 */
public class EditorStyle {
    final Font font;
    final Color foreground;
    final Color background;

    public EditorStyle(Font font, Color foreground, Color background) {
        this.font = font;
        this.foreground = foreground;
        this.background = background;
    }
}
