package unnamed;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Shows the value of a slider as a number with two decimals, in a width
 * that fits any value up to 999.99 so the slider does not move.
 */
public class ValueReadout extends JLabel {
    private static final String WIDEST = "999.99";

    public ValueReadout() {
        super("", SwingConstants.RIGHT);
    }

    /**
     * @param value the value to show
     */
    public void setValue(double value) {
        setText(String.format("%.2f", value));
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        if (getFont() != null) {
            size.width = Math.max(size.width, getFontMetrics(getFont()).stringWidth(WIDEST)
                    + getInsets().left + getInsets().right);
        }
        return size;
    }
}
