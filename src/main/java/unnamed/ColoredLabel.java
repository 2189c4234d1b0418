package unnamed;

import java.awt.Color;

import javax.swing.JLabel;

/**
 * A status-bar label drawn in two colours of a colour scheme: the first for its background,
 * the second for its text.
 */
class ColoredLabel extends JLabel {
    ColoredLabel(String text, ColorChoice background, ColorChoice foreground, ColorScheme scheme) {
        super(text);
        setOpaque(true);
        setBackground(colorOf(background, scheme));
        setForeground(colorOf(foreground, scheme));
    }

    private static Color colorOf(ColorChoice choice, ColorScheme scheme) {
        switch (choice) {
            case BLUE:
                return scheme.getAccentColor();
            case RED:
                return scheme.getBorderColor();
            default:
                return scheme.getTextColor();
        }
    }
}
