package solsavo.viewer.presentation;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Scrolls the error message of a presentation viewer, without a frame of
 * its own inside the error panel.
 */
class ErrorMessagePane extends JScrollPane {
	final PresentationView<?> view;

	ErrorMessagePane(PresentationView<?> view, JTextArea errorArea) {
		super(errorArea, VERTICAL_SCROLLBAR_AS_NEEDED, HORIZONTAL_SCROLLBAR_NEVER);
		this.view = view;
		setBorder(BorderFactory.createEmptyBorder());
	}
}
