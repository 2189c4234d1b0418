/*
 * Lets another trigger act as a click on a menu item: when the item is enabled, it flips a check
 * box item's selection, then sends an event with the item as source and the stored command to each
 * listener in turn.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;

class MenuItemProxyAction extends AbstractAction {
	final JMenuItem item;
	final String cmd;
	final ActionListener[] listeners;

	MenuItemProxyAction(JMenuItem item, String cmd, ActionListener[] listeners) {
		this.item = item;
		this.cmd = cmd;
		this.listeners = listeners;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		// A disabled item swallows the action completely, and no listener is called.
		if (this.item.isEnabled()) {
			if (this.item instanceof JCheckBoxMenuItem) {
				this.item.setSelected(!item.isSelected());
			}

			ActionEvent evt = new ActionEvent(this.item, e.getID(),
					this.cmd);
			for (ActionListener l : listeners) {
				l.actionPerformed(evt);
			}
		}
	}
}
