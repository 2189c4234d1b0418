package unnamed;

import java.awt.Component;
import java.awt.Frame;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.ListSelectionModel;

import solsavo.tool.SolsaVoDialog;

public class EntryEditorDialog {

	private static final Pattern wordPattern;
	final EntryStore controller;
	final SolsaVoDialog dialog;
	private final EntryTable table;
	final EntryTableModel model;
	private final DialogButton buttonBar;
	private EntryDialog addDialog;
	private EntryDialog editDialog;
	private EntryListDialog importDialog;
	
	
	public EntryEditorDialog(Frame parent, final EntryStore controller) {
		this.controller = controller;
		
		dialog = new SolsaVoDialog(parent);
		
		final FormPanel content = new FormPanel();
		dialog.setContentPane(content);
		
		table = new EntryTableView(null, 2, null, this);
		table.setShowGrid(false);
		table.setTransferHandler(null);
		model = (EntryTableModel) table.getModel();
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		table.setColumnSelectionAllowed(false);
		table.getSelectionModel().addListSelectionListener(e -> {
			if (e.getValueIsAdjusting()) {
				return;
			}
			updateButtons(table.getSelectedRowCount());
		});
		final TablePanel scroll = new TablePanel(this, table, 15, 1);
		content.addLabel(strings[56], 34305);
		content.addComponent(scroll, 542, 3);
		
		final ActionListener buttonListener = e -> { onAction(e); };
		buttonBar = content.addButtonBar(strings[18], 1, buttonListener, 16913);
		
		final ActionListener menuListener = e -> {
			final String command = e.getActionCommand();
			if (command.equals(strings[46])) {
				dialog.setVisible(false);
			} else if (command.equals(strings[6])) {
				controller.setValue(serializeEntries());
			} else if (command.equals(strings[29])) {
				controller.setValue(serializeEntries());
				dialog.setVisible(false);
			}
		};
		
		content.addButton(strings[10], strings[29], 515, menuListener);
		content.finishLayout();
		
		KeyBindingAction.bindKey(dialog.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW),
				KeyEvent.VK_C, ComponentUtil.MENU_SHORTCUT_MASK, dialog.getRootPane().getActionMap(),
				strings[51], buttonListener);
		KeyBindingAction.bindKey(dialog.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW),
				KeyEvent.VK_V, ComponentUtil.MENU_SHORTCUT_MASK, dialog.getRootPane().getActionMap(),
				strings[39], buttonListener);
		
		dialog.pack();
		
		updateButtons(0);
	}

	
	private static String parseEntry(String text) throws EntryException {
		text = text.trim();
		if (text.isEmpty()) {
			throw new EntryException(strings[22]);
		}
		text = text.replaceAll(strings[23], "");
		text = text.replaceAll(strings[30], "");
		text = text.replaceAll(strings[58], "");
		text = text.replaceAll(strings[42], "");

		if (text.equals(strings[40])) {
			return strings[61];
		} else if (text.equals(strings[13])) {
			return strings[4];
		} else if (text.equals(strings[38])) {
			return strings[26];
		}
		
		final Matcher matcher = wordPattern.matcher(text);
		
		if (!matcher.find(0)) {
			String error = MethodSignatures.checkTypeName(text, false);
			if (error != null) {
				throw new EntryException(error);
			}
			return text;
		} else {
			String pkg = text.substring(0, matcher.start());

			if (!pkg.equals("")) {
				String error = MethodSignatures.checkTypeName(pkg, false);
				if (error != null) {
					throw new EntryException(error);
				}
			}

			String id = text.substring(matcher.end());
			Matcher matcher2 = wordPattern.matcher(id);

			if (matcher2.find(0)) {
				try {
					String[] parts = MethodSignatures.parseMethod(id);
					return pkg + "" + parts[1] + parts[0];
				} catch (PathSyntaxException e) {
					throw new EntryException(ExceptionMessages.messageOf(e));
				}
			}

			if (id.startsWith(pkg + "")) {
				text = id.substring(pkg.length());
				try {
					String[] parts = MethodSignatures.parseMethod(strings[7] + text);
					return pkg + "" + parts[1] + parts[0];
				} catch (PathSyntaxException e) {
					throw new EntryException(ExceptionMessages.messageOf(e));
				}
			}
	
			if (!id.equals(strings[34])
					&& !id.equals(strings[35])
					&& !id.equals(strings[28])) {
				String error = MethodSignatures.checkTypeName(id, false);
				if (error != null) {
					throw new EntryException(error);
				}
			}

			if (id.equals(pkg)) {
				id = strings[34];
			}
			return pkg + "" + id;	
		}
		
	}
	
	
	static String[] splitSpec(String input) throws EntryException {
		final String[] result = new String[2];
		
		final String trimmed = input.trim();
		
		if (trimmed.indexOf('#') < 0) {
			String error = MethodSignatures.checkTypeName(trimmed, false);
			if (error != null) {
				throw new EntryException(error);
			}
			
			result[0] = trimmed;
			result[1] = strings[2];
			
			return result;
		}
		
		String[] parts = input.split("");
		if (parts.length != 2) {
			throw new EntryException(strings[44]);
		}
		
		if (!parts[0].equals("")) {
			String error = MethodSignatures.checkTypeName(parts[0], false);
			if (error != null) {
				throw new EntryException(error);
			}
		}
		
		int bracket = parts[1].indexOf('(');
		
		if (bracket < 0) {
			if (!parts[1].equals(strings[15]) && !parts[1].equals(strings[31])
					&& !parts[1].equals(strings[57])) {
				String error = MethodSignatures.checkTypeName(parts[1], false);
				if (error != null) {
					throw new EntryException(error);
				}
			}
			
			if (parts[1].equals(strings[34]) && !parts[0].equals("")) {
				result[0] = parts[0] + " " + parts[0];
				result[1] = strings[32];
				return result;
			}
			
			String method = null;
			if (parts[1].equals(strings[34])) {
				method = strings[3];
				result[0] = method;
				result[1] = strings[54];
				return result;
			} else if (parts[1].equals(strings[35])) {
				result[0] = strings[12];
				result[1] = strings[59];
				return result;
			} else if (parts[1].equals(strings[28])) {
				result[0] = strings[19];
				result[1] = strings[52];
				return result;
			}
			
			result[0] = parts[0] + " " + parts[1];
			result[1] = strings[55];
			return result;
		}
		
		String selector = parts[1].substring(0, bracket);
		String signature = parts[1].substring(bracket);
		
		if (selector.equals(strings[34])) {
			String params = MethodSignatures.formatSignature(signature, parts[0], null);
			String qualifier = strings[33];
			if (params.startsWith(qualifier)) {
				params = params.substring(qualifier.length());
			}
			result[0] = parts[0] + " " + params;
			result[1] = strings[37];
			return result;
		}

		if (selector.equals(strings[35]) && signature.equals(strings[24])) {
			result[0] = parts[0] + " " + MethodSignatures.formatSignature(signature, selector, null);
			result[1] = strings[25];
			return result;
		}
		
		result[0] = parts[0] + " " + MethodSignatures.formatSignature(signature, selector, null);
		result[1] = strings[45];
		return result;
	}
	
	
	
	public void showTitled(Component parent, String clazz) {
		dialog.setTitle(strings[36]
				+ clazz + strings[14]);
		if (dialog.isVisible()) {
			dialog.toFront();
			return;
		}
		loadEntries(controller.getValue());
		dialog.setLocationRelativeTo(parent);
		dialog.setVisible(true);
	}
	
	
	public void onAction(ActionEvent e) {
		final String command = e.getActionCommand();
		if (command.equals(strings[60])) {
			if (addDialog == null) {
				addDialog = new EntryDialog(this, true);
			}
			addDialog.clearFields();
			addDialog.setLocationRelativeTo(dialog);
			addDialog.setVisible(true);
		} else if (command.equals(strings[20])) {
			final int selected = table.getSelectedRow();
			if (selected < 0) {
				return;
			}
			if (editDialog == null) {
				editDialog = new EntryDialog(this, false);
			}
			editDialog.loadRow(selected);
			editDialog.setLocationRelativeTo(dialog);
			editDialog.setVisible(true);
		} else if (command.equals(strings[0])) {
			final int[] selections = table.getSelectedRows();
			if (selections.length == 0) {
				return;
			}
			final String entryNames = (selections.length > 1) ?
					strings[41] + selections.length + strings[27] :
						strings[11] +
						model.getEntry(selections[0]) + strings[16];
			if (MessageDialog.showOptionDialog(dialog,
					entryNames, strings[43], strings[8], strings[53]).getIndex() != 0) {
				return;
			}
			for (int i = selections.length - 1; i >= 0; i--) {
				model.deleteRow(selections[i]);
			}
		} else if (command.equals(strings[9])) {
			final int[] selected2 = table.getSelectedRows();
			if (selected2.length == 0) {
				return;
			}
			final StringBuilder builder = new StringBuilder();
			for (int i = 0; i < selected2.length; i++) {
				if (i > 0) {
					builder.append('\n');
				}
				final PageEntry entry = model.getEntry(selected2[i]);
				if (!entry.enabled) {
					builder.append('-');
				}
				builder.append(entry.label);
			}
			final StringSelection selection = new StringSelection(builder.toString());
			ClipboardUtils.setContentsSafely(
					dialog.getToolkit().getSystemClipboard(), selection, selection, true, dialog);
		} else if (command.equals(strings[5])) {
			final Transferable transferable = ClipboardUtils.getContentsSafely(
					dialog.getToolkit().getSystemClipboard(), this, true, dialog);
			if (transferable == null) {
				return;
			}
			final Object data = ClipboardUtils.getTransferDataOrNull(transferable, DataFlavor.stringFlavor);
			if (data instanceof String) {
				pasteEntries((String) data);
			}
		} else if (command.equals(strings[49])) {
			if (importDialog == null) {
				importDialog = new EntryListDialog(this);
			}
			importDialog.loadEntries();
			importDialog.setLocationRelativeTo(dialog, SolsaVoDialog.Location.RIGHT);
			importDialog.setVisible(true);
		} else if (command.equals(strings[50])) {
			final Object[] entries = model.getRows();
			Arrays.sort(entries);
			for (int i = 0; i < entries.length; i++) {
				model.setRowAt((SortableRow) entries[i], i);
			}
		}
	}

	
	private void pasteEntries(String string) {
		if (string == null) {
			return;
		}
		final String[] lines = string.split("\n");
		for (String line : lines) {
			boolean enabled = true;
			if (line.startsWith("")) {
				line = line.substring(1);
				enabled = false;
			}
			try {
				final PageEntry entry = new PageEntry(parseEntry(line));
				if (!enabled) {
					entry.enabled = false;
				}
				if (!model.containsEntry(entry)) {
					model.addEntry(entry);
				}
			} catch (EntryException e) {}
		}
	}
	
	
	private String serializeEntries() {
		if (model.getRowCount() == 0) {
			return null;
		}
		final StringBuilder builder = new StringBuilder();
		for (int i = 0; i < model.getRowCount(); i++) {
			final PageEntry entry = model.getEntry(i);
			if (i > 0) {
				builder.append('\n');
			}
			if (!entry.enabled) {
				builder.append('-');
			}
			builder.append(entry.text);
		}
		return builder.toString();
	}
	
	
	private void updateButtons(int selected) {
		buttonBar.setSelectionEnabled(selected > 0);
		buttonBar.getButton(strings[17]).setEnabled(true);
		buttonBar.getButton(strings[1]).setEnabled(true);
		buttonBar.getButton(strings[21]).setEnabled(selected == 1);
		buttonBar.getButton(strings[39]).setEnabled(true);
		buttonBar.getButton(strings[48]).setEnabled(true);
	}

	
	private void loadEntries(String string) {
		model.removeAllEntries();
		if (string == null) {
			return;
		}
		final String[] lines = string.split("\n");
		for (String line : lines) {
			boolean enabled = true;
			if (line.startsWith("")) {
				line = line.substring(1);
				enabled = false;
			}
			try {
				final PageEntry entry = new PageEntry(line);
				if (!enabled) {
					entry.enabled = false;
				}
				if (!model.containsEntry(entry)) {
					model.addEntry(entry);
				}
			} catch (EntryException e) {}
		}
	}
	
	// Decodes the string table.
	static {
		final String[] decoded = new String[62];
		int string = 0;
		String strings_ = "";
		int length = "".length();
		char c = '\u0006';
		int i = -1;
		outer: while (true) {
			int decryptionKey = 113;
			i++;
			String encrypted = strings_.substring(i, Math.min(i + c, strings_.length()));
			int stage = -1;
			while (true) {
				String plain = decryptString(decryptionKey, toKeyChars(encrypted));
				if (stage == 0) {
					decoded[string++] = plain;
					if ((i += c) < length) {
						c = strings_.charAt(i);
					} else {
						break outer;
					}
				} else {
					decoded[string++] = plain;
					if ((i += c) < length) {
						c = strings_.charAt(i);
						continue outer;
					}
					strings_ = "";
					length = "".length();
					c = '\u0003';
					i = -1;
				}
				decryptionKey = 50;
				i++;
				encrypted = strings_.substring(i, Math.min(i + c, strings_.length()));
				stage = 0;
			}
		}
		strings = decoded;
		wordPattern = decoded[47] == null ? null : Pattern.compile(decoded[47]);
	}
	
	private static char[] toKeyChars(String key) {
        char[] keyChars = key.toCharArray();

        if (keyChars.length == 1) {
            keyChars[0] ^= 0x6c;
        }

        return keyChars;

    }

	private static String decryptString(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 84;
				break;
			case 1:
				mask = 89;
				break;
			case 2:
				mask = 85;
				break;
			case 3:
				mask = 11;
				break;
			case 4:
				mask = 86;
				break;
			case 5:
				mask = 14;
				break;
			default:
				mask = 108;
				break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}

	private static final String[] strings;

}
