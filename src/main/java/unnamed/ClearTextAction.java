/*
 * Works on a text field inside a PasteComboBox: it checks the system clipboard and, when the
 * content offers DragHandler.EXPRESSION_FLAVOR, empties the field first, then always hands the
 * event to the shared PasteComboBox.pasteAction.
 */
package unnamed;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTextField;

class ClearTextAction extends AbstractAction {
	final PasteComboBox this0;

	ClearTextAction(final PasteComboBox this0) {
		this.this0 = this0;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		// The event source must be a JTextField, or this cast throws ClassCastException.
		JTextField field = (JTextField) e.getSource();
	
		Clipboard clipboard = this0.getToolkit().getSystemClipboard();

		Transferable transferable = ClipboardUtils.getContentsSafely(clipboard, this, false, null);
	
		// A null transferable skips the clearing, so the paste still runs over the existing text.
		if (transferable != null
				&& transferable.isDataFlavorSupported(DragHandler.EXPRESSION_FLAVOR)) {
			field.setText("");
		}
	
		PasteComboBox.pasteAction.actionPerformed(e);
	}
}
