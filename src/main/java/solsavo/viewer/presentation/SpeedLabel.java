package solsavo.viewer.presentation;

import java.awt.Dimension;

import javax.swing.JLabel;

/**
 * The animation delay beside the speed slider of a presentation viewer. It
 * keeps the widest size it has had, so the tool bar does not move while the
 * slider is dragged.
 */
class SpeedLabel extends JLabel {
	final PresentationView<?> view;
	private int widest;

	SpeedLabel(PresentationView<?> view, String text) {
		super(text);
		this.view = view;
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension size = super.getPreferredSize();
		widest = Math.max(widest, size.width);
		return new Dimension(widest, size.height);
	}
}
