package unnamed;

import javax.swing.JLabel;

/**
 * A status-bar label in the default look.
 */
class PlainLabel extends JLabel {
    PlainLabel(String text) {
        super(text);
    }
}
