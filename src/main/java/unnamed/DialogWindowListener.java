package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Once the window of a {@link ValueDialog} is closed, the debugger panel no longer keeps the
 * dialog's callback for the session.
 */
class DialogWindowListener extends WindowAdapter {
    final ValueDialog dialog;
    final DebugPanel2 panel;
    final DialogCallback callback;

    DialogWindowListener(ValueDialog dialog, DebugPanel2 panel, DialogCallback callback) {
        this.dialog = dialog;
        this.panel = panel;
        this.callback = callback;
    }

    @Override
    public void windowClosed(WindowEvent e) {
        panel.removeStateListener(callback);
    }
}
