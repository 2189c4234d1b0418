/*
 * Sends ChangeEvent3.UP to the static AppContext.step on every invocation, with no 300 ms repeat
 * throttle.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class UpActionShortcut extends AbstractAction {
	final ShortcutPanel this0;

	UpActionShortcut(ShortcutPanel this0) {
		this.this0 = this0;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		AppContext.step(ChangeEvent3.UP);
	}
}
