/*
 * Editable combo box whose text editor accepts dropped text through a DropTarget and whose paste
 * binding runs a ClearTextAction. updateUI rebinds that action after each look-and-feel change,
 * because a new UI can replace the editor component and its action map.
 */
package unnamed;

import java.awt.dnd.DropTarget;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.TransferHandler;

import solsavo.UndoComboBox;

public class PasteComboBox extends UndoComboBox<String> {

    static final Action pasteAction = TransferHandler.getPasteAction();
    private static Action pasteMapping;
    private static final int[] XOR_KEY = new int[]{0x01, 0x51, 0x4B, 0x31, 0x10, 0x43, 0x2F};
    private static final String actionKey = xorDecode(13, xorSeedChars(""));
    private static char[] xorSeedChars(String text) {char[] t = text.toCharArray(); if (t.length == 1) t[0] ^= 47; return t;}
    // Decodes an obfuscated string constant.
    private static String xorDecode(int key, char[] data) {
        for (int i = 0, len = data.length; i < len; i++) {
            data[i] ^= key ^ XOR_KEY[i % XOR_KEY.length];
        }
        return new String(data).intern();
    }

    public PasteComboBox(boolean urlOnly, String typeLib) {
        super(typeLib);
        setEditable(true);
        new DropTarget(
                getEditor().getEditorComponent(),
                new TextDropListener(new ComboEditorDropHandler(this), urlOnly)
        );
    }

    @Override
    public void updateUI() {
        super.updateUI();
        if (pasteAction != null) {
            if (pasteMapping == null)
                pasteMapping = new ClearTextAction(this);
            JComponent editor = (JComponent) getEditor().getEditorComponent();
            // The action-map key is the paste action's value under actionKey. The mapping is
            // created once, for the first box that reaches this point, and is shared by every
            // later box.
            editor.getActionMap().put(pasteAction.getValue(actionKey), pasteMapping);
        }
    }

}
