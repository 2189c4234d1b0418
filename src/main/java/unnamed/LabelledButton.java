package unnamed;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * A button that shows both its text and an icon. Its action command is its
 * text.
 */
public class LabelledButton extends JButton {

    public LabelledButton(String text, String toolTip, Icon icon) {
        super(text, icon);
        setToolTipText(toolTip);
    }
}
