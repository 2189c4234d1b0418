package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * When a dialog that closes with the session is closed, the session no longer tells its closer.
 */
class WindowCloseListener extends WindowAdapter {
    private final ProjectView session;
    private final DialogCloser closer;

    WindowCloseListener(ProjectView session, DialogCloser closer) {
        this.session = session;
        this.closer = closer;
    }

    @Override
    public void windowClosed(WindowEvent e) {
        session.removeSessionListener(closer);
    }
}
