/*
 * Makes the bold title font again each time the look and feel changes.
 */
package unnamed;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.plaf.FontUIResource;

/**
 * A label in the bold font, for titles.
 */
public class TitledLabel extends JLabel {
    public TitledLabel(String text) {
        super(text);
    }

    @Override
    public void updateUI() {
        super.updateUI();
        Font font = getFont();
        if (font != null) {
            // Wrapping in FontUIResource lets the next updateUI install the plain font first, so
            // bold is applied to a fresh font and italic is kept.
            setFont(new FontUIResource(font.deriveFont(font.getStyle() | Font.BOLD)));
        }
    }
}
