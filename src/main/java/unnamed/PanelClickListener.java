/*
 * Mouse listener that turns a double click into a handleAction call on its FileChooserDialog,
 * passing one fixed action string built when the class loads.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PanelClickListener extends MouseAdapter {
	final FileChooserDialog dialog;
    /**
     * Built once at class load: toChars adjusts a lone character, then decode XORs each character
     * with the key and a position mask.
     */
    private static final String ACTION = decode(98, toChars(""));

    PanelClickListener(FileChooserDialog s) {
		super();
		this.dialog = s;
	}

    @Override
    public void mouseClicked(MouseEvent event) {
		// Only exactly two clicks count; a third rapid click reports a count of 3 and is ignored.
		if (event.getClickCount() == 2) {
			this.dialog.handleAction(ACTION);
		}
	}

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        // Only one-character arrays get this extra XOR; empty or longer arrays pass through
        // unchanged.
        if (chars.length == 1) {
            chars[0] ^= 0x38;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The mask repeats every seven positions, so index 7 reuses index 0's mask.
            switch (i % 7) {
                case 0:
                    mask = 118;
                    break;
                case 1:
                    mask = 47;
                    break;
                case 2:
                    mask = 50;
                    break;
                case 3:
                    mask = 7;
                    break;
                case 4:
                    mask = 100;
                    break;
                case 5:
                    mask = 69;
                    break;
                default:
                    mask = 56;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        // Interning returns the pooled instance, so equal results share one String.
        return new String(chars).intern();
    }
}
