package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * The row whose expression field gets the focus is scrolled into the view of its panel.
 */
class RowFocusListener extends FocusAdapter {
    final InputRow row;
    private final ToolPanel panel;

    RowFocusListener(InputRow row, ToolPanel panel) {
        this.row = row;
        this.panel = panel;
    }

    @Override
    public void focusGained(FocusEvent e) {
        panel.scrollRectToVisible(e.getComponent().getBounds());
    }
}
