/*
 * Calls step with ChangeEvent3.DOWN on the ShortcutPanel it was constructed with, on every
 * invocation.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class MoveDownActionSpin extends AbstractAction {
	final ShortcutPanel this0;

	MoveDownActionSpin(ShortcutPanel this0) {
		this.this0 = this0;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		this0.step(ChangeEvent3.DOWN);
	}
}
