package flgl;

import javax.swing.JScrollBar;

/**
 * A scroll bar over a view of {@code totalSize} pixels that moves {@code amount} pixels a step.
 * A smooth one stops anywhere; the others stop only on whole steps.
 */
public class ViewportScroller extends JScrollBar {
    private final int amount;
    private final boolean smooth;

    public ViewportScroller(int amount, int totalSize, boolean smooth) {
        super(VERTICAL, 0, 0, 0, totalSize);
        this.amount = amount;
        this.smooth = smooth;
        setUnitIncrement(amount);
    }

    @Override
    public void setValue(int value) {
        super.setValue(smooth || amount <= 0 ? value : Math.round(value / (float) amount) * amount);
    }
}
