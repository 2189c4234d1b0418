/*
 * When the observed process is done, clears the DebugSession4's session on the Swing event thread
 * by passing it a null.
 */
package unnamed;

import javax.swing.SwingUtilities;

class DebugDoneHandler extends ProcessAdapter {
    final DebugSession4 debugSession;

    DebugDoneHandler(DebugSession4 debugSession) {
        this.debugSession = debugSession;
    }

    @Override
    public void onDone(ProcessEvent process) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // The cast fixes the null argument's type as ViewerSettings.
                debugSession.setSession((ViewerSettings) null);
            }
        });
    }
}
