package unnamed;

import java.awt.Component;
import java.util.EnumSet;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

import solsavo.tool.SolsaVoDialog;

class FileChooserDialog {

	private final SolsaVoDialog dialog;
	private final DefaultListModel<FileEntry2> listModel;
	private final JList<FileEntry2> fileList;
	private DialogResult result;

	public DialogResult show() {
		dialog.setVisible(true);
		return result;
	}

	public void handleAction(String action) {
		if (action.equals(FileChooserDialog.strings[3])) {
			dialog.dispose();
			return;
		}
		FileEntry2 entry = fileList.getSelectedValue();
		if ((entry == null) && (listModel.getSize() == 1)) {
			entry = listModel.getElementAt(0);
		}
		if (entry == null) {
			MessageDialog.showAlert(dialog, FileChooserDialog.strings[2]);
		} else {
			result = new DialogResult();
			result.entry = entry;
			result.name = entry.className;
			dialog.dispose();
		}
	}

	FileChooserDialog(Component parent, List<? extends FileEntry2> files, String initialFileName,
			boolean debug) {
		dialog = SolsaVoDialog.createDialog(parent,
			EnumSet.of(SolsaVoDialog.Flags.MODAL, SolsaVoDialog.Flags.DOUBLE_PACK));
		String prefix = debug ? FileChooserDialog.strings[1] : FileChooserDialog.strings[0];
		dialog.setTitle(FileChooserDialog.strings[8] + prefix + FileChooserDialog.strings[6]);
		dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		FormPanel form = new FormPanel();
		dialog.getContentPane().add(form);
		String previousChoice = null;
		if (initialFileName != null) {
			String[] split = initialFileName.split("");
			if (split.length == 1) {
				previousChoice = split[0];
			}
		}
		form.addLabel(prefix + FileChooserDialog.strings[4], 34305);
		listModel = new DefaultListModel<>();
		fileList = new LabeledList<>(listModel,prefix + FileChooserDialog.strings[4]);
		fileList.addMouseListener(new PanelClickListener(this));
		populate(previousChoice, files);
		form.add(new JScrollPane(fileList), 31);
		form.addButton(FileChooserDialog.strings[5], FileChooserDialog.strings[7],
			515, e -> handleAction(e.getActionCommand()));
		form.finishLayout();
		dialog.pack();
		dialog.setLocationRelativeTo(parent);
	}

	private void populate(String previousChoice, List<? extends FileEntry2> files) {
		if (fileList == null) {
			return;
		}
		listModel.clear();
		listModel.setSize(files.size());
		int idx = -1;
		for (int i = 0; i < files.size(); i++) {
			FileEntry2 fileName = files.get(i);
			listModel.set(i, fileName);
			if (idx < 0) {
				if (fileName.className.equals(previousChoice)) {
					idx = i;
				}
			}
		}
		if (idx >= 0) {
			fileList.setSelectedIndex(idx);
		}
	}

	private static final String[] strings;

	// Single-character strings get an extra XOR before decoding.
	private static char[] xorChars(String s) {
		final char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x69;
		}
		return chars;
	}

	private static String decodeString(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			chars[i] ^= key ^ (i % 7 == 0 ? 0x38 :
								i % 7 == 1 ? 0x08 :
								i % 7 == 2 ? 0x03 :
								i % 7 == 3 ? 0x73 :
								i % 7 == 4 ? 0x6a :
								i % 7 == 5 ? 0x76 : 0x69);
		}
		return new String(chars).intern();
	}

	static {
		String[] stringTable = new String[9];
		int stringTableIdx = 0;
		String encoded = "";
		int encodedLength = "".length();
		char len = '\u0003';
		int idx = -1;
		outer:
		while (true) {
			int key = 5;
			idx++;
			String substring = encoded.substring(idx, Math.min(idx + len, encoded.length()));
			int part = -1;
			while (true) {
				char[] encodedChars = xorChars(substring);
				String s = decodeString(key, encodedChars);
				switch (part) {
					case 0:
						stringTable[stringTableIdx++] = s;
						if ((idx += len) < encodedLength) {
							len = encoded.charAt(idx);
							break;
						}
						strings = stringTable;
						break outer;
					default:
						stringTable[stringTableIdx++] = s;
						if ((idx += len) < encodedLength) {
							len = encoded.charAt(idx);
							continue outer;
						}
						// Continue with the second encoded section.
						encoded = "";
						encodedLength = "".length();
						len = '\u0002';
						idx = -1;
						break;
				}
				key = 17;
				idx++;
				substring = encoded.substring(idx, Math.min(idx + len, encoded.length()));
				part = 0;
			}
		}
	}
}
