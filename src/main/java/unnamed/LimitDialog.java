package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.EnumSet;

import javax.swing.WindowConstants;

import solsavo.tool.SolsaVoDialog;

public final class LimitDialog {
	private LimitDialog() {
	}

	private static final String[] labels = decodeStrings();

	// Shows a modal dialog to set a limit between 0 and the given maximum, returns the value or -1 if canceled.
	public static int showDialog(Component parent, int max) {		
		final SolsaVoDialog dialog = SolsaVoDialog.createDialog(ComponentUtil.getWindow(parent), EnumSet.of(SolsaVoDialog.Flags.MODAL));
		dialog.setTitle(labels[8]);
		dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		
		FormPanel pan = new FormPanel();
		dialog.getContentPane().add(pan);
		String title=labels[1] + 	max + "";
		pan.addLabel(title, 34305);
		
		final HistoryTextField textfield = new HistoryTextField(title);
		pan.add(textfield, 3);

		final int[] result= new int[] {-1};
		pan.addButton(labels[7], labels[6], 515,
				e -> 
				
				result[0] = handleAction(e, dialog, textfield, max));
		pan.layout();
		dialog.pack();
		dialog.setLocationRelativeTo(parent);
		dialog.setVisible(true);
		return result[0];
	}

	private static int handleAction(ActionEvent e, SolsaVoDialog dialog, final HistoryTextField textfield,
			int max) {
		String command = e.getActionCommand();
		if (command.equals(labels[3])) {
			String s = textfield.getText();
			int val;
			try {
				val= Integer.parseInt(s);
			} catch (NumberFormatException ex) {
				MessageDialog.showAlert(dialog, labels[9] + s + labels[2]);
				return -1;
			}
			if (val < 0) {
				MessageDialog.showAlert(dialog, labels[4]);
				return -1;
			}
			if (val > max) {
				MessageDialog.showAlert(dialog, labels[5]);
				return -1;
			}
			dialog.dispose();
			return val;
		}
		if (command.equals(labels[0])) {
			dialog.dispose();
		}
		return -1;
	}

	private static String decodeString(int key, char[] data) {
		int length = data.length;
		char[] chars = data;
		int index = 0;
		while (length > index) {
			char c = chars[index];
			char value;

			switch (index % 7) {
				case 0:
					value = 15;
					break;
				case 1:
					value = 29;
					break;
				case 2:
					value = 87;
					break;
				case 3:
					value = 77;
					break;
				case 4:
					value = 72;
					break;
				case 5:
					value = 58;
					break;
				default:
					value = 65;
					break;
			}

			chars[index] = (char) (c ^ value ^ key);
			index++;
		}
		return new String(chars).intern();
	}

	// Decrypt the encoded strings, chunk by chunk
	private static String[] decodeStrings() {
		final String[] result = new String[10];
		int count = 0;
		String datum = "";
		int length = "".length();
		char chunkLength = '\u0006';
		int offset = -1;

		outer:
		while (true) {
			int keyShift = 57;
			offset++;
			String tempData = datum.substring(offset, Math.min(offset + chunkLength, datum.length()));
			int stage = -1;
			while (true) {
				String decoded = decodeString(keyShift, toXorChars(tempData));
				switch (stage) {
					case 0:
						result[count++] = decoded;
						if ((offset += chunkLength) < length) {
							chunkLength = datum.charAt(offset);
							break;
						}
						return result;
					default:
						result[count++] = decoded;
						if ((offset += chunkLength) < length) {
							chunkLength = datum.charAt(offset);
							continue outer;
						}
						datum = "";
						length = "".length();
						chunkLength = '\u0012';
						offset = -1;
						break;
				}
				keyShift = 104;
				offset++;
				tempData = datum.substring(offset, Math.min(offset + chunkLength, datum.length()));
				stage = 0;
			}
		}
	}

	private static char[] toXorChars(String input) {
		char[] chars = input.toCharArray();
		if (chars.length == 1) {
			chars[0] = (char) (chars[0] ^ 65);
		}
		return chars;
	}

}
