package unnamed;

import javax.swing.BorderFactory;
import javax.swing.JToolBar;

/**
 * A tool bar without a frame, for tool bars placed inside panels.
 */
public class PlainToolBar extends JToolBar {
    /** Also called by JToolBar's constructor, so a new tool bar starts without a frame. */
    @Override
    public void updateUI() {
        super.updateUI();
        setBorder(BorderFactory.createEmptyBorder());
    }
}
