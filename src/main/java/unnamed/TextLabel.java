package unnamed;

import java.awt.GridLayout;

import javax.accessibility.AccessibleContext;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A label of several lines: one line for each line of the text.
 */
public class TextLabel extends JPanel {
    final String text;

    /**
     * Creates a label.
     * @param text the text; line breaks start new lines.
     */
    public TextLabel(String text) {
        super(new GridLayout(0, 1));
        this.text = text == null ? "" : text;
        for (String line : this.text.split("\r?\n", -1)) {
            add(new JLabel(line.isEmpty() ? " " : line));
        }
    }

    public String getText() {
        return text;
    }

    @Override
    public AccessibleContext getAccessibleContext() {
        if (accessibleContext == null) {
            accessibleContext = new LabelAccessible(this);
        }
        return accessibleContext;
    }
}
