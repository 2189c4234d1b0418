/*
 * Builds and shows a dialog that collects a name, a whole number and, when children are given, one
 * editable combo value per child, then passes them to a CommandExecutor. The constructor registers
 * a DialogCallback with the panel, lays out the form and shows the dialog. Its button runs save,
 * which validates the number and gathers combo values before calling execute; handleResult then
 * alerts on an error, closes unless pinned, or refreshes the name.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JTextField;

import solsavo.UndoComboBox;
import solsavo.tool.SolsaVoDialog;

public class ValueDialog {
	final JDialog dialog;
	private final JTextField textField;
	private final JTextField numberField;
	private final CommandExecutor provider;
	private final Object target;
	private final ToggleIconButton pinButton;
	private final String key;
	/**
	 * Null unless children were given, in which case save sends no format arguments.
	 */
	private List<UndoComboBox<String>> comboBoxes;
	/**
	 * Handed to execute as the completion consumer; each result goes to handleResult.
	 */
	private final NameConsumer callback = value -> handleResult(value);
	private static final String[] strings;

	// Unpacks the two length-prefixed string tables.
	static {
		String[] decoded = new String[15];
		int count = 0;
		String packed = "";
		int length = packed.length();
		// Only the first part's length is set here; each later length is the character just after
		// the previous part.
		int partLength = 6;
		int key = 13;
		boolean lastPart = false;
		int pos = -1;
		while (true) {
			pos++;
			// With a first length of 6, part one is characters 0 to 5, the next length sits at 6
			// and part two starts at 7; Math.min clips an overrunning last part.
			decoded[count++] = decode(key, toChars(packed.substring(pos, Math.min(pos + partLength, packed.length()))));
			pos += partLength;
			if (pos < length) {
				partLength = packed.charAt(pos);
				continue;
			}
			// The end of the first table switches to the second with its own first length and key;
			// the end of the second stops the loop.
			if (lastPart) {
				break;
			}
			packed = "";
			length = packed.length();
			partLength = 14;
			key = 30;
			lastPart = true;
			pos = -1;
		}
		strings = decoded;
	}

	public ValueDialog(Component frame, CommandExecutor provider, Object target, String key, List<? extends ChildNode> children, DebugPanel2 panel) {

		this.provider = provider;
		this.target = target;
		this.key = key;
		this.dialog = SolsaVoDialog.createDialog(frame);

		DialogCallback dialogCallback = new DialogCallback(this);
		panel.addStateListener(dialogCallback);

		DialogWindowListener windowListener = new DialogWindowListener(this, panel, dialogCallback);
		this.dialog.addWindowListener(windowListener);

		this.dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.dialog.setTitle(strings[14] + this.key);

		Container container = this.dialog.getContentPane();
		FormPanel formPanel = new FormPanel();

		this.pinButton = new ToggleIconButton(strings[5], strings[11], IconFactory.getIcon(ActionSpec.PIN), IconFactory.getIcon(ActionSpec.PIN_OFF), strings[3], false);
		this.pinButton.setMargin(new Insets(0, 0, 0, 0));
		formPanel.add(this.pinButton, 0x8201);

		String stringObject = strings[13];

		formPanel.addLabel(stringObject + strings[4], 0x403);
		this.textField = new HistoryTextField(stringObject);
		// Prefilled from the executor with null as the current text; handleResult later passes the
		// typed text instead.
		this.textField.setText(this.provider.resolveName(this.key, null));
		formPanel.add(this.textField, 3);

		stringObject = ValueDialog.strings[2];

		formPanel.addLabel(stringObject, 0);
		this.numberField = new HistoryTextField(stringObject);
		formPanel.add(this.numberField, 11);

		// Null or empty children leave comboBoxes null.
		if (children != null && !children.isEmpty()) {
			formPanel.addLabel(strings[1], 0x203);

			comboBoxes = new ArrayList<>();

			for (int i = 0; i < children.size(); ++i) {
				String label = children.get(i).getText();
				formPanel.addLabel(label, 0xc03);

				UndoComboBox<String> combo = new UndoComboBox<>(label);
				this.comboBoxes.add(combo);
				combo.setEditable(true);
				formPanel.add(combo, 0x803);

				// Values are fetched by child index, so combo i lists what the executor returns
				// for position i.
				List<String> values = this.provider.listValues(this.key, i);
				// The combo's string is kept across clearing and refilling the items, so
				// repopulating does not lose it.
				String selected = combo.getString();
				combo.removeAllItems();

				for (String value : values) {
					combo.addItem(value);
				}

				combo.setSelectedItem(selected);
			}
		}

		container.add(formPanel);
		// The action command is matched against two fixed strings: one runs save, the other
		// disposes the dialog, and any other command does nothing.
		formPanel.addButton(strings[9], strings[8], 0x203, event -> {
			String command = event.getActionCommand();

			try {
				if (command.equals(strings[0])) {
					this.save();
					return;
				}
			} catch (NumberFormatException e) {
				throw e;
			}
			try {
				if (command.equals(strings[7])) {
					this.dialog.dispose();
				}
			} catch (NumberFormatException e) {
				throw e;
			}
		});
		// Packed before positioning so centering on frame uses the final size.
		this.dialog.pack();
		this.dialog.setLocationRelativeTo(frame);
		this.dialog.setVisible(true);
	}

	private void save() {
		// Checks run in order empty, unparsable, negative, each alerting and returning before
		// execute; "abc" and "2147483648" fail parsing, while "-3" fails the sign check.
		String text = this.numberField.getText();
		try {
			if (text.isEmpty()) {
				MessageDialog.showAlert(this.dialog, strings[12]);
				return;
			}
		} catch (NumberFormatException e) {
			throw e;
		}

		int number;
		try {
			number = Integer.parseInt(text);
		} catch (NumberFormatException e) {
			MessageDialog.showAlert(this.dialog, strings[10]);
			return;
		}
		try {
			if (number < 0) {
				MessageDialog.showAlert(this.dialog, strings[6]);
				return;
			}
		} catch (NumberFormatException e) {
			throw e;
		}

		String name = null;
		if (this.textField != null) {
			name = this.textField.getText();
		}

		String[] formatArgs = null;
		if (this.comboBoxes != null) {
			// Null combo text counts as empty; if every entry is empty the array becomes null, so
			// ["", ""] sends null while ["", "x"] sends both.
			boolean allEmpty = true;
			formatArgs = new String[this.comboBoxes.size()];

			for (int i = 0; i < this.comboBoxes.size(); i++) {
				String string = this.comboBoxes.get(i).getString();
				if (string == null) {
					string = "";
				}

				if (!string.isEmpty()) {
					allEmpty = false;
				}

				formatArgs[i] = string;
			}

			if (allEmpty) {
				formatArgs = null;
			}
		}

		this.provider.execute(this.target, number, name, formatArgs, this.callback, this.dialog);
	}

	// A null result means success; the dialog stays open only while pinned.
	private void handleResult(String value) {
		if (value != null) {
			MessageDialog.showAlert(this.dialog, value);
			return;
		}

		if (!this.pinButton.isOn()) {
			this.dialog.dispose();
			return;
		}

		if (this.textField != null) {
			// A pinned dialog stays open and re-resolves the name from the current text for the
			// next entry.
			this.textField.setText(this.provider.resolveName(this.key, this.textField.getText()));
		}
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x19;
		}
		return chars;
	}

	private static String decode(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			// Each character is XORed with the key and a mask that repeats every seven positions,
			// so index 7 reuses index 0's mask.
			switch (i % 7) {
				case 0:
					mask = 82;
					break;
				case 1:
					mask = 108;
					break;
				case 2:
					mask = 116;
					break;
				case 3:
					mask = 70;
					break;
				case 4:
					mask = 119;
					break;
				case 5:
					mask = 68;
					break;
				default:
					mask = 25;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
