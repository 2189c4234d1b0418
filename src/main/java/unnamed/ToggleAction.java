/*
 * Sends one fixed command string, decoded once at class load, to the AppContext's debugPanel
 * through dispatchCommand, together with a false flag and the latest text from SubtitleDocument.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ToggleAction extends AbstractAction {
	final AppContext this0;
	private static final String command;

	static {
		command = decodeString(36, toCharBuffer(""));
	}

	ToggleAction(AppContext this0) {
		this.this0 = this0;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		// The text is fetched each time the action fires, so it reflects the document at that
		// moment, not at construction.
		this0.debugPanel.dispatchCommand(command, false, SubtitleDocument.getLatestText());
	}

	private static char[] toCharBuffer(final String in) {
		char[] cs = in.toCharArray();
		if (cs.length == 1) {
			int a = 12;
			int p = 89;
			// The one-character key is 12 ^ 89 = 85.
			char k = (char) (a ^ p);
			cs[0] = (char) (cs[0] ^ k);
		}
		
		return cs;
	}

	private static String decodeString(final int keyAdd, final char[] input) {
		for (int i = 0, len = input.length; i < len; ++i) {

			int value = 85;
			switch (i % 7) {
			case 0:
				value = 99;
				break;
			case 1:
				value = 26;
				break;
			case 2:
				value = 8;
				break;
			case 3:
				value = 27;
				break;
			case 4:
				value = 105;
				break;
			case 5:
				value = 34;
				break;
			default:
				value = 85;
			}
			// The per-position mask combines the i % 7 table value with keyAdd, e.g. i = 0 with
			// keyAdd 36 gives 99 ^ 36 = 71.
			value = ((value) ^ (keyAdd));
			input[i] = (char) (input[i] ^ value);
		}
		return (new String(input)).intern();
	}
}
