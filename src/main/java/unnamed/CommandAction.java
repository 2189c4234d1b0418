/*
 * Routes action events to a debug panel. One command opens a file dialog built from a
 * DialogContext stored on the action; every other command goes to the panel's dispatchCommand with
 * an optional argument. The lookup keys are decoded once, at class load, by decodeStrings through
 * toChars and decode.
 */
package unnamed;

import java.awt.event.ActionEvent;

class CommandAction extends KeyedAction {

    /**
     * Panel that receives every command except the file-opening one.
     */
    final DebugPanel2 panel;

    CommandAction(DebugPanel2 panel, String name, ActionSpec spec,
                  int firstCode, int secondCode, String firstText,
                  String secondText) {
        super(name, spec, firstCode, secondCode, firstText, secondText);
        this.panel = panel;
    }

    CommandAction(DebugPanel2 panel, String name, ActionSpec altSpec, ActionSpec mainSpec,
                  String keyGroup, String altText, String mainText,
                  boolean useAlt, boolean hasAlt) {
        super(name, altSpec, mainSpec, keyGroup, altText, mainText, useAlt, hasAlt);
        this.panel = panel;
    }

    // Decodes the strings from an encoded block of length-prefixed chunks.
    private static String[] decodeStrings() {
        String[] string1 = new String[3];
        int index = 0;
        int index2 = -1;
        String string2 = "";
        int loop1length = "".length();
        // Length of the first chunk; each later chunk's length is read from the char that follows
        // the previous chunk.
        char character = 3;
        for (;;) {
            index2++;
            String string3 = decode(54, toChars(string2.substring(index2, Math.min(index2 + character, string2.length()))));
            string1[index++] = string3;
            index2 += character;
            if (index2 >= loop1length) break;
            character = string2.charAt(index2);
        }
        return string1;
    }
    private static final String[] keys = decodeStrings();

    /** Performs the action associated with the key. */
    @Override
    public void actionPerformed(ActionEvent event) {
        String cmd = event.getActionCommand();
        if (cmd.equals(keys[0])) {
            // This branch expects a DialogContext stored under the matching key; its parts go
            // unchanged to openFile.
            DialogContext spec = (DialogContext) getValue(keys[2]);
            DebugPanel2.openFile(spec.getFile(), spec.getPanel(), spec.getResult(), spec.getDirectory(), spec.getCount());
        } else {
            CommandValue spec = (CommandValue) getValue(keys[1]);
            if ((event.getModifiers() & 1) != 0) { // shift key held
                cmd = ResourceKeys.mapLegacyKey(cmd);
            }
            // A missing CommandValue gives a null argument instead of an error.
            final String argument = spec == null ? null : spec.getArgument();
            panel.dispatchCommand(cmd,
                    false, argument);
        }
    }

    // Turns an encoded chunk into chars; a lone char is toggled first.
    private static char[] toChars(String encoded) {
        char[] chars = encoded.toCharArray();
        if (chars.length == 1) { chars[0] ^= 67; } // single-char toggle
        return chars;
    }

    // XORs each char with the key and a mask that cycles every 7 chars.
    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            // The mask at position i is the key XOR the table entry for i mod 7; with key 54,
            // position 8 uses entry 64, giving 54 ^ 64 = 118.
            int newChar = chars[i] ^ (key ^ (i % 7 == 0 ? 114 :
                          (i % 7 == 1 ? 64 :
                          (i % 7 == 2 ? 124 :
                          (i % 7 == 3 ? 64 :
                          (i % 7 == 4 ? 113 :
                          (i % 7 == 5 ? 63 : 67)))))));
            chars[i] = (char) newChar;
        }
        // The chars array is changed in place, and intern makes equal results share one instance.
        return new String(chars).intern();
    }
}
