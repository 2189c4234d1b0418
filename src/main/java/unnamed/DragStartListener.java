package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DragStartListener extends MouseAdapter {
	
	final DisplayOptions options;
	
	DragStartListener(DisplayOptions owner) {
		options = owner;
	}
	
	@Override
	public void mousePressed(MouseEvent e) {
		if (MouseUtil.isPopupTrigger(e)) {
			options.popupShown = true;
			options.showPopup(e.getX(), e.getY());
		}
	}
	
	/** Shows the popup on release only if no press has triggered it. */
	@Override
	public void mouseReleased(MouseEvent e) {
		if (MouseUtil.isPopupTrigger(e) && !options.popupShown) {
			options.showPopup(e.getX(), e.getY());
		}
	}
}
