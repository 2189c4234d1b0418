package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * When a {@link SignatureChooserDialog} closes, the debugger panel no longer tells it of the session.
 */
class DialogCloseListener extends WindowAdapter {
    final SignatureChooserDialog dialog;
    private final DebugPanel2 panel;
    private final WindowCallbacks callbacks;

    DialogCloseListener(SignatureChooserDialog dialog, DebugPanel2 panel, WindowCallbacks callbacks) {
        this.dialog = dialog;
        this.panel = panel;
        this.callbacks = callbacks;
    }

    @Override
    public void windowClosed(WindowEvent e) {
        panel.removeStateListener(callbacks);
    }
}
