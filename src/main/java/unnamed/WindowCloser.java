package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing an options dialog cancels it; opening it is told to the listener of its settings.
 */
class WindowCloser extends WindowAdapter {
    final OptionsDialogBase dialog;
    final DefaultCharsets charsets;

    WindowCloser(OptionsDialogBase dialog, DefaultCharsets charsets) {
        this.dialog = dialog;
        this.charsets = charsets;
    }

    @Override
    public void windowOpened(WindowEvent e) {
        if (charsets.dialogListener != null) {
            charsets.dialogListener.onVisibilityChanged(true);
        }
    }

    @Override
    public void windowClosing(WindowEvent e) {
        dialog.cancel();
    }
}
