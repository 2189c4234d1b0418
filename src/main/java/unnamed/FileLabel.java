package unnamed;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Insets;

import javax.swing.JTextArea;
import javax.swing.LookAndFeel;

/**
 * A label whose text wraps at word boundaries, for long texts such as file paths.
 * Until it has a width (from the layout or from {@link #setSize}) it asks for one
 * line for each line of its text; then its height follows the wrapped text.
 */
public class FileLabel extends JTextArea {
    public FileLabel(String text) {
        super(text);
        setEditable(false);
        setFocusable(false);
        setLineWrap(true);
        setWrapStyleWord(true);
    }

    @Override
    public Dimension getPreferredSize() {
        if (getWidth() > 0) {
            return super.getPreferredSize();
        }
        FontMetrics metrics = getFontMetrics(getFont());
        String[] lines = getText().split("\n", -1);
        int width = 0;
        for (String line : lines) {
            width = Math.max(width, metrics.stringWidth(line));
        }
        Insets insets = getInsets();
        return new Dimension(width + insets.left + insets.right + 1,
                lines.length * metrics.getHeight() + insets.top + insets.bottom);
    }

    @Override
    public void updateUI() {
        super.updateUI();
        LookAndFeel.installColorsAndFont(this, "Label.background", "Label.foreground", "Label.font");
        setOpaque(false);
        setBorder(null);
    }
}
