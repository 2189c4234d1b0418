/*
 * On a process's first stop, runs the viewer's first-stop handling on the Swing event thread.
 */
package unnamed;

import javax.swing.SwingUtilities;

class FirstStopHandler extends ProcessAdapter {
	final DebugViewer debugViewer;

	FirstStopHandler(DebugViewer debugViewer) {
		this.debugViewer = debugViewer;
	}

	@Override
	public void onFirstStop(ProcessEvent process) {
		ViewerSettings startSession = debugViewer.session;
		SwingUtilities.invokeLater(
				() -> {
					// This is a reference comparison: if the session was replaced between the stop
					// and this run, the stop is stale and is skipped.
					if (startSession != debugViewer.session) {
						return;
					}
					debugViewer.handleFirstStop();
				});
	}
}
