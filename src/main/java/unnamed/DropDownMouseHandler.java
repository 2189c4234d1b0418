package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Makes a {@link DropDownButton} light up while the mouse is over the button
 * that belongs with it, so that the two look like one.
 */
public class DropDownMouseHandler extends MouseAdapter {

    private final ToolTipButton button;
    private final DropDownButton dropDownButton;

    public DropDownMouseHandler(ToolTipButton button, DropDownButton dropDownButton) {
        this.button = button;
        this.dropDownButton = dropDownButton;
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        dropDownButton.getModel().setRollover(true);
        button.repaint();
    }

    @Override
    public void mouseExited(MouseEvent e) {
        dropDownButton.getModel().setRollover(false);
        button.repaint();
    }
}
