/*
 * Dialog that, when going from shown to hidden, first calls setClosing(false) on its parent window
 * and then hides.
 */
package unnamed;

import java.awt.Window;

import solsavo.tool.SolsaVoDialog;

class CloseAwareDialog extends SolsaVoDialog {
    final ParentWindow owner;

    CloseAwareDialog(ParentWindow parent, Window window) {
        super(window);
        owner = parent;
    }

    public void setVisible(boolean visible) {
        if (!visible && isVisible()) {
            owner.setClosing(false);
        }
        super.setVisible(visible);
    }
}
