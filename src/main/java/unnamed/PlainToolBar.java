package unnamed;

import javax.swing.BorderFactory;
import javax.swing.JToolBar;

/**
 * A tool bar without a frame, for tool bars placed inside panels.
 */
public class PlainToolBar extends JToolBar {
    public PlainToolBar() {
        setBorder(BorderFactory.createEmptyBorder());
    }

    @Override
    public void updateUI() {
        super.updateUI();
        setBorder(BorderFactory.createEmptyBorder());
    }
}
