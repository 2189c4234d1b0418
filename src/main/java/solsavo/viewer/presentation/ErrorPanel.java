package solsavo.viewer.presentation;

import java.awt.Color;

import solsavo.Colors;
import solsavo.Drawing;
import unnamed.FormPanel;

/**
 * The panel a presentation viewer shows instead of its picture while it has
 * an error, in the viewer's colours.
 */
class ErrorPanel extends FormPanel {
	@Override
	public Color getBackground() {
		return Drawing.getColor(Colors.BG);
	}
}
