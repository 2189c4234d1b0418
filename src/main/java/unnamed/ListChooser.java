/*
 * Two public entry points delegate to showChooser. One places the dialog relative to a parent
 * component, the other relative to a screen rectangle. showChooser builds a FormPanel with a
 * heading chosen by whether any choice is read-only, a single-selection list, a double-click
 * listener and a button handler. The listener and the handler write into one-element flag arrays
 * that are read once setVisible returns. All texts come from the labels table, which is filled at
 * class load.
 */
package unnamed;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.EnumSet;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import solsavo.tool.SolsaVoDialog;

/** Modal dialog for choosing one entry from a list.
 * 
 * Returns the chosen entry, or null if the dialog was cancelled and
 * cancelling is allowed.
 */
public class ListChooser {
	
	public static PathLabel chooseFromList(
			List<? extends PathLabel> choices, boolean CancelRemovesDialog, Component parent) {
		
		return showChooser(choices, CancelRemovesDialog, parent, null);
	}
	
	public static PathLabel chooseFromListAt(
			List<? extends PathLabel> choices, boolean CancelRemovesDialog, Rectangle r) {
	
		return showChooser(choices, CancelRemovesDialog, null, r);
	}
	
	private static PathLabel showChooser(
			List<? extends PathLabel> choices, boolean allowCancel, Component parent, Rectangle bounds) {
		
		FormPanel pan = new FormPanel();
		
		// Becomes 1 as soon as one choice is read-only, and the loop stops at that entry. It then
		// picks labels[5] over labels[6].
		int cornerCase = 0;
		for(PathLabel choice : choices) {
			if(choice.isReadOnly()) {
				cornerCase = 1;
				break;
			}
		}

		final String phrase = (cornerCase != 0)
				? labels[5]
				: labels[6];
		
		// Phrase above the list.
		pan.addLabel(phrase, 32769);
		
		// The list itself.
		final DefaultListModel listModel = new DefaultListModel();
		final JList lst = new LabeledList(listModel, labels[2]);
		lst.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		// At most 10 rows show: 3 choices give 3 rows, while 25 give 10 and the rest scroll.
		lst.setVisibleRowCount(Math.min(choices.size(), 10));
		
		for(PathLabel choice : choices) {
			listModel.addElement(choice);
		}
		// Preselecting the first entry lets confirming without a click return it.
		lst.setSelectedIndex(0); // just for good measure.
		
		SolsaVoDialog dialog;
		if(bounds != null) {
			dialog = SolsaVoDialog.createDialog(null, ComponentUtil.configurationAt(bounds), EnumSet.of(SolsaVoDialog.Flags.MODAL));
		} else {
			dialog = SolsaVoDialog.createDialog(parent, EnumSet.of(SolsaVoDialog.Flags.MODAL));	
		}
		
		// One-element arrays let the listener and the lambda set flags that the code after
		// setVisible reads.
		final boolean[] dialogClosed = new boolean[1];
		
		lst.addMouseListener(new DoubleClickListener(dialogClosed, dialog));
			
		pan.add(new JScrollPane(lst), 31);
			
		dialog.setContentPane(pan);
	
		final String buttonLabel1 = allowCancel ? labels[1] : labels[4];
		final boolean[] result = new boolean[1];
		
		final String[] ls = labels;
		// result is set only when the action command equals labels[0]. Any button hides the dialog
		// either way.
		pan.addButton(buttonLabel1, ls[4], 515, (ActionEvent event) -> {
			if(labels[0].equals(event.getActionCommand())) {
				result[0] = true;
			}
			dialog.setVisible(false);
		});
			
		pan.finishLayout();

		dialog.setTitle(ls[3]);
		dialog.pack();
		
		if(bounds != null) {
			dialog.setLocationRelativeTo(bounds);
		} else {
			dialog.setLocationRelativeTo(parent);
		}
		
		// The dialog is created with the MODAL flag. The outcome is taken from the flags once this
		// call returns.
		dialog.setVisible(true);
		// Null only when cancelling is allowed and neither the confirming command nor the
		// double-click flag was set. Otherwise the selected entry is returned, falling back to the
		// first choice when none is selected.
		if(allowCancel && !result[0] && !dialogClosed[0]) {
			return null;
		} else {
			PathLabel val = (PathLabel)lst.getSelectedValue();
			if (val == null) {
				val = choices.get(0);
			}
			return val;
		}
	}
	
	/**
	 * Seven slots, filled by the static block below and indexed 0 to 6 by showChooser.
	 */
	private static final String[] labels;
	// Decodes the string table in two passes with different keys.
	static {
		String encrypted_keys = "";
		String[] arr = new String[7];
		int index = 0;
		char cur_jump_size = 2;
		int cur_pos = -1;
		int data_len = encrypted_keys.length();
		// Each chunk's length is the character right after the previous chunk. The first source
		// uses key 110 with a starting length of 2. When its data runs out, the second source is
		// loaded with a starting length of '<' and decoding switches to key 86.
		outer: while(true) {
			int cur_key = 110;
			cur_pos++;
			String cur = encrypted_keys.substring(cur_pos, Math.min(cur_pos + cur_jump_size, encrypted_keys.length()));
			int phase = -1;
			while(true) {
				String decoded = xorDecode(cur_key, toXorChars(cur));
				switch (phase) {
				case 0:
					arr[index++] = decoded;
					if ((cur_pos += cur_jump_size) < data_len) {
						cur_jump_size = encrypted_keys.charAt(cur_pos);
						break;
					}
					// labels is assigned only here, after the second source runs out of data.
					labels = arr;
					break outer;
				default:
					arr[index++] = decoded;
					if ((cur_pos += cur_jump_size) < data_len) {
						cur_jump_size = encrypted_keys.charAt(cur_pos);
						continue outer;
					}
					encrypted_keys = "";
					data_len = encrypted_keys.length();
					cur_jump_size = '<';
					cur_pos = -1;
					break;
				}
				cur_key = 86;
				cur_pos++;
				cur = encrypted_keys.substring(cur_pos, Math.min(cur_pos + cur_jump_size, encrypted_keys.length()));
				phase = 0;
			}
		}
	}
	
	/**
	 * A one-character chunk gets an extra XOR with 32 before xorDecode.
	 */
	private static char[] toXorChars(String s) {
		char[] ca = s.toCharArray();
		if (ca.length == 1) {
			ca[0] ^= 32;
		}
		return ca;
	}
	
	/**
	 * The mask for each character is the key for its index modulo 7, XORed with initstate. For
	 * example, index 8 gives 8 % 7 = 1, so the mask is 70 ^ initstate. The result is interned.
	 */
	private static String xorDecode(int initstate, char[] ca) {
		for (int i = 0, n = ca.length; i < n; ++i) {
			int mod_result = i % 7;
			int key;
			switch (mod_result) {
			case 0: key = 6; break;
			case 5: key = 43; break;
			case 2: key = 36; break;
			case 3: key = 33; break;
			case 1: key = 70; break;
			case 4: key = 7; break;
			default: key = 32;
			}
			int mix_key = key;
			mix_key ^= initstate;
			ca[i] ^= mix_key;
		}
		return (new String(ca)).intern();
	}
}
