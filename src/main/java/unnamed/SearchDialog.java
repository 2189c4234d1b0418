/*
 * Gathers search options from the user: a pattern field that keeps recent entries, an all-or-any
 * match mode, check boxes for case, regex, recursion and whole word, and an editable size limit.
 * The constructor builds the form, and callers read the choices through the getters. commitInput
 * records the pattern in the recent list. Showing the dialog preloads the pattern from clipboard
 * text and selects it so typing replaces it.
 */
package unnamed;

import java.awt.Component;
import java.util.EnumSet;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.text.JTextComponent;

/**
 * Dialog to retrieve a set of search options from user.
 */
public class SearchDialog extends EncodingDialog
{
	private final RecentComboBox nameCombo;
	private final JCheckBox ignoreCaseBox;
	private final JCheckBox regexBox;
	private final JCheckBox recursiveBox;
	private final JCheckBox wholeWordBox;
	private final JComboBox<String> sizeLimitCombo;
	private final JComboBox<NamedValue2> modeCombo;
		
	/**
	 * These values are stored in the mode combo items and returned by getMode.
	 */
	public final static int FILTER_ALL = 0;
	public final static int FILTER_ANY = 1;
	
	/**
	 * Initializes dialog components.
	 */
	public SearchDialog(Component oem) {
		super(DialogType.SEARCH, oem, null, null, null, EnumSet.noneOf(EncodingOption.class), EnumSet.of
			(ChooserFlag.HELP_BUTTON), null);
		setFileSelectionMode(2);
		FormPanel panel = getPanel();
		panel.addLabel(labels2[8],34329);
		
		String editorProto = labels2[13];
		// Passing true puts an empty item first in the list.
		nameCombo = new RecentComboBox(true, editorProto);
		panel.add(new AlignedWrapper(nameCombo), 33819);
		
		panel.addLabel(labels2[12],34329);
		modeCombo = new FlaggedComboBox<>(labels2[6]);
		modeCombo.addItem(new NamedValue2(labels2[3], FILTER_ALL));
		modeCombo.addItem(new NamedValue2(labels2[4], FILTER_ANY));
		panel.add(modeCombo, 32793);
		
		ignoreCaseBox = new JCheckBox(labels2[14], true);
		panel.add(ignoreCaseBox, 33817);
		
		regexBox = new JCheckBox(labels2[11], false);
		panel.add(regexBox, 33817);		
		
		recursiveBox = new JCheckBox(labels2[5], false);
		panel.add(recursiveBox, 33817);
		
		wholeWordBox = new JCheckBox(labels2[10], false);
		panel.add(wholeWordBox, 32793);

		panel.addLabel(labels2[9], 33817);
		sizeLimitCombo = new FlaggedComboBox<>(labels2[7]);
		sizeLimitCombo.addItem(labels2[0]);
		sizeLimitCombo.addItem(labels2[2]);
		sizeLimitCombo.addItem(labels2[1]);
		
		// Index 2 is the third item added, labels2[1], so it is the default; because the combo is
		// editable, the user may type any other value.
		sizeLimitCombo.setSelectedIndex(2);
		sizeLimitCombo.setEditable(true);
		panel.add(sizeLimitCombo, 33819);		
	}
	
	/**
	 * @return search mode as FILTER_x constant
	 */
	public int getMode() {
		// The mode combo is not editable and holds only the two items added above, so the result
		// is FILTER_ALL or FILTER_ANY.
		return ComponentUtil.getSelectedItem(modeCombo).getValue();
	}
	
	/**
	 * @return entered size limit, or -1 if it is not a number
	 */
	public int getSizeLimit() {
		// Text that is empty, null, non-numeric or outside the int range makes parseInt throw, so
		// -1 is returned; "500" gives 500. A typed "-5" parses and comes back as -5, so a typed -1
		// cannot be told apart from invalid input.
		String limitStr = ComponentUtil.getSelectedText(sizeLimitCombo);
		int value = -1;
		try {
			value = Integer.parseInt(limitStr);
		}
		catch (NumberFormatException nfe) {}
		return value;
	}
	
	/**
	 * @return request for whole word matches
	 */
	public boolean isWholeWord() {
		return wholeWordBox.isSelected();
	}
	
	/**
	 * @return pattern text as entered in name field
	 */
	public String getPattern() {
		return nameCombo.getText();
	}
	
	/**
	 * @return string is a regex pattern
	 */
	public boolean isRegex() {
		return regexBox.isSelected();
	}
	
	/**
	 * @return request to ignore case when matching
	 */
	public boolean isIgnoreCase() {
		return ignoreCaseBox.isSelected();
	}
	
	/**
	 * @return recursive search requested
	 */
	public boolean isRecursive() {
		return recursiveBox.isSelected();
	}
	
	@Override
	public void setDialogVisible(boolean v) {
		super.setDialogVisible(v);
		if (v) {
			
			String clipboard = ClipboardUtils.getClipboardText(getToolkit());
			try {
				// A null clipboard leaves the pattern unchanged; otherwise the editable combo
				// shows the clipboard text even if it is not in the list.
				if (clipboard != null)
					nameCombo.setSelectedItem(clipboard);
			} catch (NumberFormatException e) {
				throw rethrow(e);
			}
			// Focus is requested before selectAll, so the first keystroke replaces the preloaded
			// pattern.
			nameCombo.getEditor().getEditorComponent().requestFocusInWindow();
			((JTextComponent) nameCombo.getEditor().getEditorComponent()).selectAll();
		}
	}
	
	public void commitInput() {
		// RecentComboBox.commitText adds a new pattern to the top of the list or moves an existing
		// one there, then selects it.
		nameCombo.commitText();
	}
	
	/**
	 * Returns the same exception, so the catch block above rethrows it unchanged.
	 */
	private static NumberFormatException rethrow(NumberFormatException nsee) {
		return nsee;
	}

	/**
	 * A single-character string gets an extra XOR before decrypt; longer strings pass through
	 * unchanged.
	 */
	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 2;
		return chars;
	}
	
	/**
	 * Each char is XORed with the key combined with a mask picked by its position modulo 7; the
	 * result is interned.
	 */
	private static String decrypt(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 47;
					break;
				case 1:
					mask = 7;
					break;
				case 2:
					mask = 102;
					break;
				case 3:
					mask = 69;
					break;
				case 4:
					mask = 52;
					break;
				case 5:
					mask = 99;
					break;
				default:
					mask = 2;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}

	// Labels decoded from two length-prefixed segments
	private static final String[] labels2;
	static {
		String[] labels = new String[15];
		// Any of the 15 slots not written by the loops holds an empty string rather than null.
		java.util.Arrays.fill(labels, "");
		int count = 0;
		String data = "";
		int chunkLength = 8;
		int pos = -1;
		while (true) {
			pos++;
			// Each later chunk length is the char just after the previous chunk, and pos++ steps
			// past it.
			labels[count++] = decrypt(22, toChars(data.substring(pos, Math.min(pos + chunkLength, data.length()))));
			if ((pos += chunkLength) >= data.length())
				break;
			chunkLength = data.charAt(pos);
		}
		// The second segment has its own key and first length; count continues from where the
		// first segment stopped.
		data = "";
		chunkLength = 14;
		pos = -1;
		while (true) {
			pos++;
			labels[count++] = decrypt(33, toChars(data.substring(pos, Math.min(pos + chunkLength, data.length()))));
			if ((pos += chunkLength) >= data.length())
				break;
			chunkLength = data.charAt(pos);
		}
		labels2 = labels;
	}}
