/*
 * Calls step with ChangeEvent3.ZERO on the ShortcutPanel it was constructed with, ignoring the
 * event.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ResetActionSpin extends AbstractAction {
	final ShortcutPanel this0;

	ResetActionSpin(ShortcutPanel this0) {
		this.this0 = this0;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		this0.step(ChangeEvent3.ZERO);
	}
}
