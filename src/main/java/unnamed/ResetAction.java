/*
 * Resets its ActionHost by calling step with ChangeEvent3.ZERO on each invocation.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ResetAction extends AbstractAction {
	final ActionHost this0;

	ResetAction(ActionHost this0) {
		this.this0 = this0;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		this0.step(ChangeEvent3.ZERO);
	}
}
