package unnamed;

import javax.swing.JLabel;

/**
 * A label that shows a sample of text in a font chosen in the page setup.
 */
class PreviewLabel extends JLabel {

    PreviewLabel(String text, String name) {
        super(text);
        getAccessibleContext().setAccessibleName(name);
    }
}
