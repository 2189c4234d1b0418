package unnamed;

import javax.swing.DefaultComboBoxModel;
import javax.swing.text.JTextComponent;

/**
 * An editable combo box with functionality for maintaining a recent list of
 * items.
 */
public class RecentComboBox extends FlaggedComboBox<String>
{
	private int maxItems = 10;
	private int maxLength = 40;
	private int recentCount;
	
	private static final String documentFlagKey = decrypt(73, toChars(""));
	
	/**
	 * Constructs a recent combo box with the default history limits.
	 *
	 * @param addEmpty if true, add an empty string item
	 * @param editorProto passed to the superclass constructor
	 */
	public RecentComboBox(boolean addEmpty, String editorProto) {
		super(editorProto);
		setEditable(true);
		if (addEmpty)
			addItem("");
	}
	
	/**
	 * Constructs a recent combo box.
	 *
	 * @param maxLength maximum length of a history item (longer items not added)
	 * @param maxItems maximum history length
	 * @param addEmpty if true, add an empty string item
	 * @param editorProto passed to the superclass constructor
	 */
	public RecentComboBox(int maxLength, int maxItems, boolean addEmpty, String editorProto) {
		this(maxLength, maxItems, addEmpty, null, editorProto);
	}
	
	/**
	 * Constructs a recent combo box with initial list of recent items.
	 *
	 * @param maxLength maximum length of a history item (longer items not added)
	 * @param maxItems maximum history length
	 * @param addEmpty if true, add an empty string item
	 * @param recentItems initial list of recent items
	 * @param editorProto passed to the superclass constructor
	 */
	public RecentComboBox(int maxLength, int maxItems, boolean addEmpty, String[] recentItems, String editorProto) {
		this(addEmpty, editorProto);
		this.maxLength = maxLength;
		this.maxItems = maxItems;
		if (recentItems == null)
			return;
		// Don't add more recent items than half of limit
		recentCount = Math.min(recentItems.length, maxItems / 2);
		
		for (int i = 0; i < recentCount; i++)
			addItem(recentItems[i]);
	}
	
	/**
	 * @return items in list, without the trailing recent items
	 */
	public String[] getRecentItems() {
		int itemCount = getItemCount();
		String[] recentItems = new String[itemCount - recentCount];
		for (int i = 0; i < itemCount - recentCount; i++)
			recentItems[i] = getItemAt(i);
		return recentItems;
	}
	
	/**
	 * Does not use {@link #getSelectedItem()}
	 * @return current editor value, never null
	 */
	public String getText() {
		String item = (String) getEditor().getItem();
		return item != null ? item : "";
	}
	
	/**
	 * Replaces the trailing recent items, adding at most half of the limit.
	 */
	public void setRecentItems(String[] recentItems) {
		int firstRecentPos = getItemCount() - recentCount;
		for (int i = 0; i < recentCount; i++)
			removeItemAt(firstRecentPos);
		int maxCount = Math.min(recentItems.length, maxItems / 2);
		for (int i = 0; i < maxCount; i++)
			addItem(recentItems[i]);
		recentCount = maxCount;
	}
	
	/**
	 * Prepends items to list in front of existing items.
	 *
	 * @param recentItems items to prepend; may be null
	 */
	public void prependRecentItems(String[] recentItems) {
		// Don't exceed limit, keep existing recent items
		int recentAdded = recentItems == null ? 0 : Math.min(recentItems.length, 
			maxItems - recentCount);
		int exists = getItemCount();
		int removedCount = Math.max(exists + recentAdded - maxItems, 0);
		// Remove items from the top to make room
		for (int i = 0; i < removedCount; i++)
			removeItemAt(0);
		for (int i = 0; i < recentAdded; i++)
			insertItemAt(recentItems[i], i);
	}
	
	/**
	 * Does not use {@link #setSelectedItem(Object)}
	 * @param text text to set
	 */
	public void setText(String text) {
		getEditor().setItem(text);
	}
	
	/**
	 * Updates list selection and recent items list from current text in edit box.
	 * If text is less than maximum length and is not already in the list, it is
	 * added to the top. If it is already in the list (but not at the top), it is
	 * moved to the top.
	 */
	public void commitText() {
		String item = (String) getEditor().getItem();
		if (item == null)
			return;
		int mi = ((DefaultComboBoxModel) getModel()).getIndexOf(item);
		// mi is position in entire model
		int itemCount = getItemCount();
		
		if (mi < 0) {
			// Add to top, unless too long
			if (item.length() < maxLength && !item.isEmpty()) {
				if (itemCount >= maxItems)
					removeItemAt(itemCount - 1 - recentCount);
				insertItemAt(item, 0);
			}
		}
		else {
			// Move to top
			if (mi != 0 && mi < itemCount - recentCount) {
				String itemAt = getItemAt(mi);
				removeItemAt(mi);
				insertItemAt(itemAt, 0);
			}
		}
		setSelectedItem(item);
	}
	
	/**
	 * Sets a document property of the editor to false after the UI is updated.
	 */
	@Override
	public void updateUI() {
		super.updateUI();		
		((JTextComponent) getEditor().getEditorComponent()).getDocument().putProperty
			(documentFlagKey, Boolean.FALSE);
	}
	
	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 0x3a;
		return chars;
	}
	
	private static String decrypt(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 14;
					break;
				case 1:
					mask = 33;
					break;
				case 2:
					mask = 75;
					break;
				case 3:
					mask = 127;
					break;
				case 4:
					mask = 52;
					break;
				case 5:
					mask = 9;
					break;
				default:
					mask = 58;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
