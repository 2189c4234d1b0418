/*
 * Sends ChangeEvent3.ZERO to the static AppContext.step on each invocation, not to the
 * ShortcutPanel it holds.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ResetActionShortcut extends AbstractAction {
	final ShortcutPanel this0;

	ResetActionShortcut(ShortcutPanel this0) {
		this.this0 = this0;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		AppContext.step(ChangeEvent3.ZERO);
	}
}
