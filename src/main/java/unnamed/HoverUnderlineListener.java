/*
 * Mouse listener that underlines a button's font while the pointer is over it and restores the
 * original font on exit. The underlined font is derived on the first hover and cached together
 * with the font it came from. Both cached fonts are reused on every later hover.
 */
package unnamed;

import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;

class HoverUnderlineListener
extends MouseAdapter {
    Font normalFont;
    Font underlineFont;
    final JButton moreButton;

    HoverUnderlineListener(JButton moreButton) {
        this.moreButton = moreButton;
    }

    @Override
    public void mouseEntered(MouseEvent event) {
        Font font = this.moreButton.getFont();
        if (font == null) {
            return;
        }
        // Fonts are captured only once, so a font set on the button later by other code is not
        // picked up here.
        if (this.underlineFont == null) {
            this.normalFont = font;
            // The attributes are copied into a new map, so adding UNDERLINE does not change the
            // base font's attributes.
            Map<TextAttribute, Object> attributes = new HashMap<>(this.normalFont.getAttributes());
            attributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
            this.underlineFont = font.deriveFont(attributes);
        }
        this.moreButton.setFont(this.underlineFont);
    }

    @Override
    public void mouseExited(MouseEvent mouseEvent) {
        // If exit comes before any enter that captured a font, the button's font is left as it is.
        if (this.normalFont != null) {
            this.moreButton.setFont(this.normalFont);
        }
    }
}
