package solsavo.viewer.presentation;

import java.awt.Dimension;

/**
 * The main panel of a presentation viewer embedded in another viewer: it
 * takes no more room than its content needs.
 */
class EmbeddedMainRoot extends PresentationView<?>.MainRoot {
	EmbeddedMainRoot(PresentationView<?> view) {
		view.super();
	}

	@Override
	public Dimension getMaximumSize() {
		return getPreferredSize();
	}
}
