/*
 * Moves keyboard focus down one focus traversal cycle from the stored BaseWindow through
 * transferFocusDownCycle, and ignores what the event contains.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class FocusDownCycleAction extends AbstractAction {
	final BaseWindow this0;
final DesktopFrame frame;

	FocusDownCycleAction( final BaseWindow this0, DesktopFrame frame) {
		this.this0 = this0;
		this.frame = frame;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
this0.transferFocusDownCycle();
	}
}
