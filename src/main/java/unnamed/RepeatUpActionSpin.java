/*
 * ShortcutPanel counterpart of the repeat-throttled up action; it keeps its own timestamp in
 * ShortcutPanel.lastUpTime, apart from ActionHost's.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RepeatUpActionSpin extends AbstractAction {
	final ShortcutPanel this0;

	RepeatUpActionSpin(ShortcutPanel this0) {
		this.this0 = this0;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		// ignore auto-repeated key presses arriving within 300 ms
		if (System.currentTimeMillis() - ShortcutPanel.lastUpTime > 300 || !Platform.filtersKeyRepeat()) {
			this0.step(ChangeEvent3.UP);
		}
		// When filtersKeyRepeat returns false, every press steps, but the time is still recorded.
		ShortcutPanel.lastUpTime = System.currentTimeMillis();
	}
}
