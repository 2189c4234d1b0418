/*
 * Checks the paste action of a PasteComboBox: plain clipboard text is put in at the caret, and a
 * program value replaces the whole text. Both pastes call ClearTextAction.actionPerformed directly
 * on the event thread, using the system clipboard.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/** Paste into a paste combo puts text in at the caret; a value of the program replaces the text. */
class PasteComboTest {

    @Test
    void pastedTextIsInsertedAndAPastedValueReplacesTheText() throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        SwingUtilities.invokeAndWait(() -> {
            PasteComboBox combo = new PasteComboBox(false, "argument");
            JTextField field = (JTextField) combo.getEditor().getEditorComponent();
            ClearTextAction paste = new ClearTextAction(combo);
            field.setText("old");
            // The caret sits after "old" at offset 3, so the pasted "new" goes in there and the
            // text becomes "oldnew".
            field.setCaretPosition(3);
            clipboard.setContents(new StringSelection("new"), null);
            paste.actionPerformed(new ActionEvent(field, ActionEvent.ACTION_PERFORMED, "paste"));
            assertEquals("oldnew", field.getText());
            // Of the eight arguments, only the fourth is set, to the text "list.get(0)".
            ExpressionContext value = new ExpressionContext(null, null, null, "list.get(0)", null, null, null, null);
            // The clipboard now holds an ExpressionTransfer instead of a string. The same paste
            // must then replace all of "oldnew" rather than insert at the caret.
            clipboard.setContents(new DragHandler.ExpressionTransfer(value), null);
            paste.actionPerformed(new ActionEvent(field, ActionEvent.ACTION_PERFORMED, "paste"));
            assertEquals("list.get(0)", field.getText());
        });
    }
}
