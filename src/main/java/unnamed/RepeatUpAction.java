/*
 * Steps its ActionHost up, throttling rapid repeats through the static ActionHost.lastUpTime,
 * which every instance shares.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RepeatUpAction extends AbstractAction {
	final ActionHost this0;

	RepeatUpAction(ActionHost this0) {
		this.this0 = this0;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		// ignore auto-repeated key presses arriving within 300 ms
		if (System.currentTimeMillis() - ActionHost.lastUpTime > 300 || !Platform.filtersKeyRepeat()) {
			this0.step(ChangeEvent3.UP);
		}
		// Stamped even when the step was skipped, so a held key stays suppressed while presses
		// keep coming within 300 ms.
		ActionHost.lastUpTime = System.currentTimeMillis();
	}
}
