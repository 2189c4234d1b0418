package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import solsavo.tool.SolsaVoDialog;

/**
 * A double click on the list of a chooser chooses the item: it marks the dialog as closed
 * by a choice and hides it.
 */
class DoubleClickListener extends MouseAdapter {
    private final boolean[] closed;
    private final SolsaVoDialog dialog;

    /**
     * @param closed its first element is set when a double click closes the dialog.
     */
    DoubleClickListener(boolean[] closed, SolsaVoDialog dialog) {
        this.closed = closed;
        this.dialog = dialog;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
            closed[0] = true;
            dialog.setVisible(false);
        }
    }
}
