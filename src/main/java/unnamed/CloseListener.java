package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the window of an {@link EntryListDialog2} drops the changes not applied and ends the
 * dialog, as its Cancel button would.
 */
class CloseListener extends WindowAdapter {
    final EntryListDialog2 dialog;

    CloseListener(EntryListDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        dialog.dispose();
    }
}
