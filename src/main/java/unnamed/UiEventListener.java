/*
 * Process listener that mirrors process events onto a DebugPanel2. Start and done events are
 * queued to the Swing event thread and applied only if the event's controller is still the panel's
 * session, then update verbosity or clear the session. Error and resume events block the calling
 * thread until an alert or information dialog has been shown over the focused frame, or over the
 * panel when none has focus.
 */
package unnamed;

import java.awt.Container;
import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

class UiEventListener implements ProcessListener {
	final DebugPanel2 panel;

    UiEventListener(DebugPanel2 panel) {
		this.panel = panel;
	}

    @Override
    public void onFirstStop(ProcessEvent event) {
    	/* empty */
    }

    @Override
    public void onStart(ProcessEvent event) {
    	// The controller is read now but compared on the event thread later, so a session that
    	// changed in between drops this stale update.
    	final DebugNodeController controller = event.getController();
        SwingUtilities.invokeLater(() -> {
            if (controller != this.panel.session) {
                return;
            } else {
                this.panel.setVerbose(event.getEnabled());
                return;
            }
        });
    }

    @Override
    public void onDone(ProcessEvent event) {
    	final DebugNodeController controller = event.getController();
        SwingUtilities.invokeLater(() -> {
            if (controller != this.panel.session) {
                return;
            } else {
                this.panel.setSession((ProjectView)null);
                return;
            }
        });
    }

    @Override
    public void onError(ProcessEvent event) {
        try {
            // Blocks until the dialog code has run; an interruption or an exception thrown inside
            // it is rethrown wrapped in an Error.
            SwingUtilities.invokeAndWait(() -> {
                Container frame = SubtitleDocument.getFocusedFrame();
                // Without a focused frame the panel becomes the dialog's parent.
                if (frame == null) {
                    frame = this.panel;
                }

                MessageDialog.showAlert(frame, event.getName());
            });
        } catch (InterruptedException | InvocationTargetException e) {
            throw new Error(e);
        }
    }

    @Override
    public void onResume(ProcessEvent event) {
        try {
            SwingUtilities.invokeAndWait(() -> {
                Container frame = SubtitleDocument.getFocusedFrame();
                if (frame == null) {
                    frame = this.panel;
                }

                MessageDialog.showInformation(frame, event.getName());
            });
        } catch (InterruptedException | InvocationTargetException e) {
            throw new Error(e);
        }
    }
}
