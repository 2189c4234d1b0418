package unnamed;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;

import solsavo.tool.SolsaVoDialog;

public class EntryListDialog2 extends SolsaVoDialog implements ActionListener {
	private JList<Entry> list;
	private DialogButton buttons;
	private EntryEditDialog editDialog;
	final EntryManager manager;

	public EntryListDialog2(EntryManager ent_man, Window parent) {
		super(parent);
		this.manager = ent_man;
		buildUI(); // Put together the window.
	}

	// Respond to the user pressing buttons
	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		if (cmd.equals(strings[7])) {
			this.manager.applyChanges();
			dispose(); // Close the window
		} else if (cmd.equals(strings[9])) {
			openEditor(null, null, null); // Open the editor without any initial values.
		} else if (cmd.equals(strings[5])) {
			int idx = this.list.getSelectedIndex(); // Get the selected row from the list
			if (this.editDialog == null) {
				this.editDialog = new EntryEditDialog(this.manager, this);
			}
			this.editDialog.showEntry(this.manager.model.getElementAt(idx));
			this.editDialog.setLocationRelativeTo(this);
			this.editDialog.setVisible(true);
		} else if (cmd.equals(strings[11])) {
			int idx = this.list.getSelectedIndex();
			Entry entry = this.manager.model.getElementAt(idx);
			// Only remove if the first option is chosen
			if (MessageDialog.showOptionDialog(this, strings[4] + entry + strings[1],
					strings[0],
					strings[10],
					strings[8]).getIndex() != 0)
				return;
			this.manager.model.remove(idx);
		} else if (cmd.equals(strings[3])) {
			Object[] array = this.manager.model.toArray();
			Arrays.sort(array, (Object a, Object b) -> {
				Entry ageEntry = (Entry) a;
				Entry otherAgeEntry = (Entry) b;
				int prSrc = StringUtil2.compare(ageEntry.name, otherAgeEntry.name);
				if (prSrc != 0)
					return prSrc;
				return ageEntry.value.compareTo(otherAgeEntry.value);
			});

			for (int i = 0; i < array.length; i++) {
				this.manager.model.set(i, (Entry) array[i]);
			}
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		this.manager.listDialog = null;
	}

	public void openEditor(Component comp, String n, String v) {
		if (this.editDialog == null) {
			this.editDialog = new EntryEditDialog(this.manager, this);
		}
		this.editDialog.showValues(n, v); // Use these as the initial values.
		// Center on the given component only while the list window is hidden;
		// otherwise center on the list window.
		if (comp != null && !isVisible())
			this.editDialog.setLocationRelativeTo(comp);
		else
			this.editDialog.setLocationRelativeTo(this);
		this.editDialog.setVisible(true);
	}

	private void buildUI() {
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		addWindowListener(new CloseListener(this));
		setTitle(this.manager.displayName + "");

		FormPanel formPanel = new FormPanel();
		getContentPane().add(formPanel);

		this.list = new LabeledList<>(this.manager.displayName + "");
		this.list.setModel(this.manager.model);
		this.manager.model.setSize(this.manager.entries.size());
		for (int i = 0; i < this.manager.entries.size(); i++) {
			this.manager.model.set(i, this.manager.entries.get(i));
		}
		this.list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.list.addListSelectionListener(event -> {
			if (event.getValueIsAdjusting())
				return;
			updateButtons(this.list.getSelectedIndex() != -1);
		});

		formPanel.addComponent(
				new ScrollWrapper(this.list, 15, 1),
				542, 3
		);
		this.buttons = formPanel.addButtonBar(strings[2], 1, this, 16913);
		formPanel.addButton(strings[8], strings[8], 515, this);
		formPanel.finishLayout();
		pack();

		updateButtons(false); // nothing is selected yet
	}

	private void updateButtons(boolean selected) {
		this.buttons.setSelectionEnabled(selected);
		this.buttons.getButton(strings[12]).setEnabled(true);
		this.buttons.getButton(strings[6]).setEnabled(true);
	}

	private static final String[] strings;

	private static char[] toDecodeChars(String text) {
		char[] chars = text.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x2e;
		}
		return chars;
	}

	private static String decode(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 2;
					break;
				case 1:
					mask = 125;
					break;
				case 2:
					mask = 20;
					break;
				case 3:
					mask = 52;
					break;
				case 4:
					mask = 41;
					break;
				case 5:
					mask = 99;
					break;
				default:
					mask = 46;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}

	static {
		String[] decoded = new String[13];
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		String packed = "";
		int length = "".length();
		char chunkLength = '\u000e';
		int pos = -1;
		outer:
		while (true) {
			int key = 25;
			pos++;
			String chunk = packed.substring(pos, Math.min(pos + chunkLength, packed.length()));
			int stage = -1;
			while (true) {
				String value = decode(key, toDecodeChars(chunk));
				switch (stage) {
					case 0:
						decoded[count++] = value;
						if ((pos += chunkLength) < length) {
							chunkLength = packed.charAt(pos);
							break;
						}
						strings = decoded;
						break outer;
					default:
						decoded[count++] = value;
						if ((pos += chunkLength) < length) {
							chunkLength = packed.charAt(pos);
							continue outer;
						}
						packed = "";
						length = "".length();
						chunkLength = '\u0006';
						pos = -1;
						break;
				}
				key = 96;
				pos++;
				chunk = packed.substring(pos, Math.min(pos + chunkLength, packed.length()));
				stage = 0;
			}
		}
	}
}
