package unnamed;

import javax.swing.SwingUtilities;

/**
 * Forwards index changes to a {@link DebugSession4} and refreshes it on the
 * event dispatch thread.
 */
class IndexListener extends IndexListenerBase {
	final DebugSession4 debugSession;


	/**
	 * Creates an IndexListener for a {@code DebugSession4}.
	 * 
	 * @param debugSession the DebugSession for which this IndexListener is called
	 * @param isScalar passed to the base listener
	 * @param receivedIndexes passed to the base listener
	 */
	IndexListener(DebugSession4 debugSession, boolean isScalar, boolean receivedIndexes) {
		this.debugSession = debugSession;
		super(isScalar, receivedIndexes);
	}

	
	@Override
	public void changeIndexes(String indexes) {
		debugSession.setIndexes(indexes);
		SwingUtilities.invokeLater(() -> debugSession.refreshView());
	}
}
