/*
 * Wraps the shared file chooser so that it draws its own file icons and display names, reports
 * extension lists as filter names, and clears caches before each directory rescan. When a file
 * passes the project-file check, its shown name gets a suffix from the string table. The selected
 * file can skip the suffix, depending on which method called for its name. Those strings come from
 * a table that the class builds once when it loads.
 */
package unnamed;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.swing.Icon;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.FileChooserUI;
import javax.swing.plaf.basic.BasicFileChooserUI;

public class ExtensionFileChooser extends BaseFileChooser {
	private static final String[] STRINGS;

	// decodes the string table
	static {
		// Builds the table once at class load. The data is cut into chunks: the first is 13 chars
		// long, and each later chunk's length is the char just after the one before it. Each chunk
		// is decoded with key 44 and stored in the next slot.
		final String[] decoded = new String[3];
		java.util.Arrays.fill(decoded, "");
		int index = 0;
		final String data = "";
		final int dataLength = "".length();
		char chunkLength = '\r';
		int pos = -1;
		while (true) {
			pos++;
			final String value = decode(44, unmask(data.substring(pos, Math.min(pos + chunkLength, data.length()))));
			decoded[index++] = value;
			if ((pos += chunkLength) >= dataLength) {
				break;
			}
			chunkLength = data.charAt(pos);
		}
		STRINGS = decoded;
	}

	public ExtensionFileChooser(final Component parent,
			final String title, final EnumSet<ChooserFlag> flags,
			final String approveButtonText, final String approveToolTipText,
			final char approveMnemonic, final String confirm, final String cancelButtonText,
			final boolean multiSelection, final File currentFile) {
		super(parent, null, title, flags, approveButtonText, approveToolTipText,
				approveMnemonic, confirm, cancelButtonText, multiSelection, currentFile);
	}
	
	public ExtensionFileChooser(final DialogType type, final Component parent,
			final String buttonName, final File initialFile) {
		super(type, parent, buttonName, initialFile);
	}
	
	public ExtensionFileChooser(final DialogType type, final Component parent,
			final String buttonName, final EnumSet<ChooserFlag> flags, final File initialFile) {
		// Same as the title-taking constructor below, but with a null title.
		super(type, parent, buttonName, flags, null, initialFile);
	}
	
	public ExtensionFileChooser(final DialogType type, final Component parent,
			final String approveButtonText, final EnumSet<ChooserFlag> flags,
			final String title, final File initialFile) {
		super(type, parent, approveButtonText, flags, title, initialFile);
	}
	
	@Override
	public Icon getIcon(final File file) {
		// A null file gets no icon, and ClassIcons is never asked; any other file gets its icon
		// for the chooser's current icon mode.
		if (file == null) return null;
		return ClassIcons.iconFor(file, this.getIconMode());
	}

	@Override
	public String getName(final File file) {
		final String name = super.getName(file);
		if (!Project.isProjectFile(file)) {
			return name;
		}
		// The identity check means only the selected file itself is tested against the call stack;
		// every other project file always gets the suffix.
		if (file == this.getSelectedFile()) {
			// correct name if set to current file
			final StackTraceElement[] st = Thread.currentThread().getStackTrace();
			if (st.length > 1) {
				int index = 2;
				// Frame 0 is normally Thread.getStackTrace itself; if its method name differs from
				// table entry 0, the caller frames are taken as sitting one place higher.
				if (st[0]!=null && !st[0].getMethodName().equals(STRINGS[0])) index--;
				// The plain name is returned only when a caller frame's method name equals table
				// entry 2.
				if (st.length > index && st[index]!=null && st[2].getMethodName().equals(STRINGS[2])) return name;
			}
		}
		return name + STRINGS[1];
	}

	/**
	 * Returns the explicit current filter, or else the ACCEPT ALL filter,
	 * or else the built-in filter ofType(-1)
	 * @return the current active filter
	 */
	public FileFilter getActiveFilter() {
		FileFilter ff = this.getFileFilter();
		if (ff == null) {
			ff = this.getAcceptAllFileFilter();
			if (ff == null) {
				ff = FileTypeFilter.ofType(-1);
			}
		}
		return ff;
	}

	@Override
	public void rescanCurrentDirectory() {
		// Shared caches and the UI model's file cache are cleared first, so the rescan below lists
		// fresh entries rather than stale ones.
		CacheUtil.refresh();
		final FileChooserUI ui = this.getUI();
		if (ui instanceof BasicFileChooserUI) {
			((BasicFileChooserUI)ui).getModel().validateFileCache();
		}
		super.rescanCurrentDirectory();
	}

	@Override
	protected List<String> getFilterNames(final FileFilter ff) {
		if (!(ff instanceof FileTypeFilter)) return super.getFilterNames(ff);
		// Non-null extensions are copied unchanged; a null element becomes the text "null" through
		// string concatenation.
		final List<String> list = new ArrayList<>();
		for (final String e : ((FileTypeFilter)ff).getExtensions()) {
			list.add("" + e);
		}
		// The first extension is appended again at the end, so extensions [a, b] give [a, b, a];
		// no extensions give an empty list.
		if (!list.isEmpty()) list.add(list.get(0));
		return list;
	}

	private static char[] unmask(String s) {
		// Only one-char chunks get this extra XOR; longer chunks pass through unchanged.
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x79;
		}
		return chars;
	}

	private static String decode(int key, char[] chars) {
		// Each char is XORed with key ^ mask, where the mask cycles through seven values by index
		// mod 7. For example, at index 8 the mask is 39, so with key 44 the char is XORed with 11.
		// The result is interned.
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 57;
				break;
			case 1:
				mask = 39;
				break;
			case 2:
				mask = 11;
				break;
			case 3:
				mask = 63;
				break;
			case 4:
				mask = 126;
				break;
			case 5:
				mask = 42;
				break;
			default:
				mask = 121;
				break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}

	/**
	 * The charset and byte-order mark chosen for a save, or null when the chooser offers no choice of them.
	 */
	public SaveOptions getSelectedFormat() {
		return null;
	}
}
