/*
 * Shows a flat list of strings as label pairs in a scrollable two-column form, with one button
 * that closes the dialog and one that copies every item to the system clipboard. The constructor
 * walks the list two items at a time, then packs the window. It caps the width at half the screen
 * and centres the window on its owner. The shared listener tells the buttons apart by comparing
 * the action command with string-table entries.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JScrollPane;

import solsavo.tool.SolsaVoDialog;

public class PairListDialog extends SolsaVoDialog {
	private static final String[] strings;
	// Decodes the string table.
	static {
		String[] ___strings = new String[5];
		int ___stringIndex = 0;
		String ___lengthString = "";
		int ___lengthStringLength = "".length();
		char ___lengthCharValue = 17;
		int ___lengthCharsPosition = -1;
		// Same length-prefixed two-pass XOR scheme as the other dialogs, with this class's own
		// keys and first lengths.
		decode: while (true) {
			int ___key = 83;
			String ___part = ___lengthString.substring(++___lengthCharsPosition,
					Math.min(___lengthCharsPosition + ___lengthCharValue, ___lengthString.length()));
			int ___phase = -1;
			while (true) {
				String ___decoded = xorDecode(___key, toXorChars(___part));
				switch (___phase) {
				case 0:
					___strings[___stringIndex++] = ___decoded;
					if ((___lengthCharsPosition += ___lengthCharValue) < ___lengthStringLength) {
						___lengthCharValue = ___lengthString.charAt(___lengthCharsPosition);
						break;
					}
					strings = ___strings;
					break decode;
				default:
					___strings[___stringIndex++] = ___decoded;
					if ((___lengthCharsPosition += ___lengthCharValue) < ___lengthStringLength) {
						___lengthCharValue = ___lengthString.charAt(___lengthCharsPosition);
						continue decode;
					}
					___lengthString = "";
					___lengthStringLength = "".length();
					___lengthCharValue = 5;
					___lengthCharsPosition = -1;
					break;
				}
				___key = 68;
				___part = ___lengthString.substring(++___lengthCharsPosition,
						Math.min(___lengthCharsPosition + ___lengthCharValue, ___lengthString.length()));
				___phase = 0;
			}
		}
	}
	public PairListDialog(Window owner, List<String> pairs, String title) {
		super(owner);
		addWindowListener(new DisposeOnCloseListener(this));
		setTitle(title);
		FormPanel pairList = new FormPanel();
		boolean first = true;
		// Stops before the last index, so an odd trailing item gets no label; for example, five
		// items give two rows while the copy still includes the fifth.
		for (int i = 0; i < pairs.size() - 1; i += 2) {
			// The first row gets an extra layout flag that later rows do not.
			int firstFlag = first ? 512 : 0;
			pairList.addLabel(pairs.get(i), firstFlag
					| 0x8000);
			pairList.addLabel(pairs.get(i + 1), firstFlag
					| 1 | 0x8000 | 0x80);
			first = false;
		}
		FormPanel form = new FormPanel();
		form.add(new JScrollPane(pairList), 543);
		getContentPane().add(form);
		ActionListener listener = event -> {
			// Commands matching neither table entry are ignored.
			if (event.getActionCommand().equals(strings[4]))
				dispose();
			else if (event.getActionCommand().equals(strings[0])) {
				StringBuilder copied = new StringBuilder();
				// Items within a pair are joined by a table separator, and a newline goes before
				// each later even index; for example, [a,b,c,d] gives a, separator, b, newline, c,
				// separator, d.
				for (int i = 0; i < pairs.size(); ++i) {
					if (i > 0)
						copied.append(i % 2 == 0 ? "\n" : strings[2]);
					copied.append(pairs.get(i));
				}
				StringSelection data = new StringSelection(copied.toString());
				Clipboard clipboard = getToolkit().getSystemClipboard();
				ClipboardUtils.setContentsSafely(clipboard, data, data, true,
						this);
			}
		};
		form.addButton(strings[1], strings[3], 515, listener);
		// The inner form is finished before the outer one that holds it.
		pairList.finishLayout();
		form.finishLayout();
		pack();
		Dimension size = getSize();
		Dimension maxSize = getToolkit().getScreenSize();
		// Only the width is capped: on a 1920-pixel-wide screen a packed width over 960 becomes
		// 960, while the height stays as packed.
		if (size.width > maxSize.width / 2) {
			size.width = maxSize.width / 2;
			setSize(size);
		}
		setLocationRelativeTo(owner);
	}
	private static char[] toXorChars(String value) {
		char[] chars = value.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 0x1f;
		return chars;
	}
	private static String xorDecode(int initialPosition, char[] chars) {
		for (int position = 0; position < chars.length; ++position) {
			char originalValue = chars[position];
			char maskedValue;
			switch (position % 7) {
			case 0:
				maskedValue = (char) (originalValue ^ initialPosition ^ 0x18);
				break;
			case 1:
				maskedValue = (char) (originalValue ^ initialPosition ^ 0x13);
				break;
			case 2:
				maskedValue = (char) (originalValue ^ initialPosition ^ 0x6c);
				break;
			case 3:
				maskedValue = (char) (originalValue ^ initialPosition ^ 0x58);
				break;
			case 4:
				maskedValue = (char) (originalValue ^ initialPosition ^ 0x3c);
				break;
			case 5:
				maskedValue = (char) (originalValue ^ initialPosition ^ 0x36);
				break;
			default:
				maskedValue = (char) (originalValue ^ initialPosition ^ 0x1f);
				break;
			}
			chars[position] = maskedValue;
		}
		return new String(chars).intern();
	}
}
