package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

/**
 * Holds the content of the main window and gives it the keys that change the size of the
 * fonts by one step, or back to the normal size ({@link AppContext#step(ChangeEvent3)}),
 * wherever the focus is in the window.
 */
class ShortcutPanel extends JPanel {

    /** When the last step-up key press arrived, to skip auto-repeated presses. */
    static long lastUpTime;

    /**
     * @param content what the panel holds.
     */
    ShortcutPanel(Component content) {
        super(new BorderLayout());
        add(content, BorderLayout.CENTER);
        ActionHost.bindStepKeys(getInputMap(WHEN_IN_FOCUSED_WINDOW), getActionMap(), new RepeatUpActionSpin(this),
                new MoveDownActionSpin(this), new ResetActionSpin(this));
    }

    /**
     * Changes the size of the fonts of the main window by one step, or back to the normal size.
     *
     * @param direction UP, DOWN or ZERO
     */
    void step(ChangeEvent3 direction) {
        AppContext.step(direction);
    }
}
