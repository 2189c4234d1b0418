/*
 * Closes the owning AppWindow by posting a WINDOW_CLOSING event to the system event queue, so the
 * window's usual close handling runs.
 */
package unnamed;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;

class CloseWindowAction extends AbstractAction {
	final AppWindow this0;

	CloseWindowAction(AppWindow this0) {
		this.this0 = this0;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
	Toolkit toolkit = this0.getToolkit();
	
	// Without a toolkit there is no queue to post to, so nothing happens.
	if (toolkit == null) {
		return;
	}
	WindowEvent windowEvent = new WindowEvent(
			this0,
		WindowEvent.WINDOW_CLOSING);
	toolkit.getSystemEventQueue().postEvent(windowEvent);
	}
}
