/*
 * Shows a given text in a scrolling text area inside a dialog, with actions that close the dialog
 * or copy the text to the system clipboard. The dialog is packed and then narrowed to half the
 * screen width if wider. The static create method turns any component into its owning window
 * first. Button labels and action commands come from a string table built at class load.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionListener;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import solsavo.tool.SolsaVoDialog;

public class TextViewerDialog extends SolsaVoDialog {
	private static final String[] STRINGS;

	// decodes the string table in two chunks with different keys
	static {
		// The table is filled in two passes. The first pass decodes chunks with key 101, starting
		// with a chunk length of 17. When its data runs out, the data, position and length are
		// reset, and the second pass (phase 0) decodes with key 26, starting at length 23, until
		// that data runs out too.
		final String[] decoded = new String[4];
		int index = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u0011';
		int pos = -1;
		outer: while (true) {
			int key = 101;
			pos++;
			String chunk = data.substring(pos, Math.min(pos + chunkLength, data.length()));
			int phase = -1;
			while (true) {
				final String value = decode(key, unmask(chunk));
				switch (phase) {
				case 0:
					decoded[index++] = value;
					if ((pos += chunkLength) < dataLength) {
						chunkLength = data.charAt(pos);
						break;
					}
					break outer;
				default:
					decoded[index++] = value;
					if ((pos += chunkLength) < dataLength) {
						chunkLength = data.charAt(pos);
						continue outer;
					}
					data = "";
					dataLength = "".length();
					chunkLength = '\u0017';
					pos = -1;
					break;
				}
				key = 26;
				pos++;
				chunk = data.substring(pos, Math.min(pos + chunkLength, data.length()));
				phase = 0;
			}
		}
		STRINGS = decoded;
	}

	public TextViewerDialog(final Window owner, final String text, final String title) {
		super(owner);
		this.addWindowListener(new DisposeOnCloseListener(this));
		this.setTitle(title);
		final FormPanel fp = new FormPanel();
		final JTextArea _t = new JTextArea(text);
		fp.add(new JScrollPane(_t), 543);
		this.getContentPane().add(fp);
		
		// Commands are matched against table entries: one disposes the dialog, one copies the
		// text, and any other command is ignored.
		final ActionListener al = e -> {
			if (e.getActionCommand().equals(STRINGS[3])) {
				this.dispose();
			} else if (e.getActionCommand().equals(STRINGS[0])) {
				// The copy uses the constructor's text argument, so edits typed into the area are
				// not copied. The selection is passed as both the contents and the clipboard
				// owner.
				final StringSelection ss = new StringSelection(text);
				ClipboardUtils.setContentsSafely(this.getToolkit().getSystemClipboard(), ss, ss, true, this);
			}
		};
		fp.addButton(STRINGS[2], STRINGS[1], 515, al);
		
		this.pack();
		// Only the width is capped. For example, a 1920-pixel-wide screen with a packed width of
		// 1200 gives 960; the height keeps its packed value.
		final Dimension d = this.getSize();
		final Dimension dsc = this.getToolkit().getScreenSize();
		if (d.width > dsc.width / 2) {
			d.width = dsc.width / 2;
			this.setSize(d);
		}
		this.setLocationRelativeTo(owner);
	}
	
	public static TextViewerDialog create(
			final Component parent,
			final String text,
			final String title
			) {
		// A null parent gives a null owner, and a Window is used as it is. Any other component
		// uses its ancestor window, which is null when the component is not inside a window.
		final Window parentWin = (parent==null ? null : (parent instanceof Window) ? (Window)parent : SwingUtilities.getWindowAncestor(parent));
		return new TextViewerDialog(parentWin, text, title);
	}

	/**
	 * Only one-char chunks get this extra XOR.
	 */
	private static char[] unmask(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x41;
		}
		return chars;
	}

	/**
	 * The same XOR scheme with this class's own seven masks. For example, at index 7 the mask is
	 * 65, so with key 101 each char is XORed with 36.
	 */
	private static String decode(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 109;
				break;
			case 1:
				mask = 16;
				break;
			case 2:
				mask = 120;
				break;
			case 3:
				mask = 84;
				break;
			case 4:
				mask = 1;
				break;
			case 5:
				mask = 13;
				break;
			default:
				mask = 65;
				break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
