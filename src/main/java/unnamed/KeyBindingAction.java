/*
 * Routes keystrokes to an ActionListener under command names. bindKey puts the prefixed command
 * into the InputMap and a new KeyBindingAction into the ActionMap under the same key. When Swing
 * fires that action, it forwards a fresh event to the listener.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.KeyStroke;

public class KeyBindingAction extends AbstractAction {
	private final String command;
	private final ActionListener listener;
	private static final String prefix;

	static {
		prefix = decodeString(60, toCharBuffer(""));
	}

	public KeyBindingAction(final String cmd, final ActionListener listener) {
		this.command = cmd;
		this.listener = listener;
	}

	public static void bindKey(final InputMap cmap, final int key,
			final int mask, ActionMap actionMap, String cmd,
			ActionListener l) {
		// The InputMap value and the ActionMap key must be the same string for the binding to
		// resolve, so both use this prefixed form.
		String command = prefix + cmd;
		cmap.put(KeyStroke.getKeyStroke(key, mask), command);
		actionMap.put(command, new KeyBindingAction(cmd, l));
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		// The source is kept, but the ID is always ACTION_FIRST and the command is the bare cmd
		// given at construction, without the prefix.
		listener.actionPerformed(new ActionEvent(e.getSource(),
				ActionEvent.ACTION_FIRST, command));
	}

	private static char[] toCharBuffer(final String in) {
		char[] cs = in.toCharArray();
		if (cs.length == 1) {
			int a = 7;
			int p = 81;
			// The one-character key is 7 ^ 81 = 86.
			char k = (char) (a ^ p);
			cs[0] = (char) (cs[0] ^ k);
		}
		
		return cs;
	}

	private static String decodeString(final int keyAdd, final char[] input) {
		for (int i = 0, len = input.length; i < len; ++i) {

			int value = 86;
			switch (i % 7) {
			case 0:
				value = 61;
				break;
			case 1:
				value = 112;
				break;
			case 2:
				value = 80;
				break;
			case 3:
				value = 121;
				break;
			case 4:
				value = 123;
				break;
			case 5:
				value = 21;
				break;
			default:
				value = 86;
			}
			value = ((value) ^ (keyAdd));
			input[i] = (char) (input[i] ^ value);
		}
		return (new String(input)).intern();
	}
}
