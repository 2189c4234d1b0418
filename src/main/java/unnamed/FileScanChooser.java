/*
 * Lets the user pick several files and directories, gathers the files whose names end with a
 * configured suffix, and hands that list to a sequential runner. The constructor builds the dialog
 * and two check boxes. On the approve command, the action listener reads the selection and both
 * boxes, then calls collectFiles and compileFiles under a wait cursor. Labels come from a table
 * filled by the static initializer, which runs before any constructor.
 */
package unnamed;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JCheckBox;

/**
 * File chooser that collects matching files from the selected files and
 * directories and compiles them.
 */
public class FileScanChooser extends EncodingDialog
{
	public FileScanChooser(Component oem) {
		super(DialogType.SEARCH, oem, null, null, null, EnumSet.noneOf(EncodingOption.class), EnumSet.noneOf(ChooserFlag.class), null);
		setFileSelectionMode(2);
		setDescription(labels3[2]);
		setMultiSelectionEnabled(true);
		FormPanel panel = getPanel();
		final JCheckBox dotted = new JCheckBox(labels3[0], true);
		panel.add(dotted, 33817);
		final JCheckBox compile = new JCheckBox(labels3[3], true);
		panel.add(compile, 33817);
		prepare();
		getDialog().setTitle(labels3[6]);

		setApproveButtonText(labels3[7]);
		setApproveButtonMnemonic('C');
		setApproveButtonToolTipText(labels3[4]);
		setFilterIndex(3);

		// Only the approve command starts the work; every other action command is ignored.
		addActionListener(e -> {
			if (e.getActionCommand().equals(labels3[8])) {
				BusyCursor.pushWaitCursor();
				File[] files = getSelectedFiles();
				List<File> sources = new ArrayList<>();
				collectFiles(sources, files, dotted.isSelected());
				compileFiles(sources, compile.isSelected());
				BusyCursor.popWaitCursor();
			}
		});
	}
	
	/**
	 * Returns without running anything when AppController.checkAction refuses the compile action.
	 * Otherwise the list and the flag, which comes from the second check box, go to a
	 * SequentialFileRunner, whose post-execution step is then triggered with a zero result.
	 */
	private void compileFiles(List<? extends File> files, final boolean dotted) {
		if (!AppController.checkAction(ActionType.COMPILE, this,
			null, labels3[5], true))
			return;
		final List<? extends File> immFiles = files;
		SequentialFileRunner sfr = new SequentialFileRunner(this,
			dotted, immFiles);
		sfr.onPostExec(new DisplayOptions.RunResult(0, 
			false, false));
	}

	private static void collectFiles(List<? super File> sources, File[] files,
		boolean dotted)
	{
		// One visited set is shared across all selected roots, so a directory reached from two
		// roots is scanned once.
		Set<File> visited = new HashSet<>();
		for (File f : files)
			collectFilesRecursive(visited, sources, f, dotted);
	}

	private static void collectFilesRecursive(Set<? super File> visited, 
		List<? super File> sources, File f, boolean dotted)
	{
		// A plain file is kept only when its name ends with labels3[1]; otherwise it is dropped.
		if (!f.isDirectory()) {
			if (StringUtil2.endsWith(f.getName(),labels3[1]))
				sources.add(f);
			return;
		}
		// Directories are recorded only when descending is on; when it is off, subdirectories are
		// never entered, so no loop can occur.
		if (dotted) {
			if (visited.contains(f))
				return;
			visited.add(f);
		}
		// listFiles returns null on an I/O error, and such a directory is skipped.
		File[] children = f.listFiles();
		if (children == null)
			return;
		// Files are always visited, but subdirectories are followed only when dotted is set, so
		// with it off only the direct contents of a selected directory are scanned.
		for (File c : children)
			if (!c.isDirectory() || dotted)
				collectFilesRecursive(visited, sources, c, dotted);
	}

	/**
	 * A single-character string gets an extra XOR before decrypt; longer strings pass through
	 * unchanged.
	 */
	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 0x4c;
		return chars;
	}
	
	/**
	 * Each char is XORed with the key combined with a mask picked by its position modulo 7, so the
	 * masks repeat every seven chars; the result is interned.
	 */
	private static String decrypt(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 31;
					break;
				case 1:
					mask = 5;
					break;
				case 2:
					mask = 2;
					break;
				case 3:
					mask = 50;
					break;
				case 4:
					mask = 54;
					break;
				case 5:
					mask = 72;
					break;
				default:
					mask = 76;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}

	// Labels decoded from two length-prefixed segments
	private static final String[] labels3;
	static {
		// Each loop writes one label per chunk into the nine slots. The first chunk length is
		// given; each later length is the char just after the previous chunk, and pos++ steps past
		// that length char.
		String[] labels = new String[9];
		int count = 0;
		String data = "";
		int chunkLength = 19;
		int pos = -1;
		while (true) {
			pos++;
			labels[count++] = decrypt(11, toChars(data.substring(pos, Math.min(pos + chunkLength, data.length()))));
			if ((pos += chunkLength) >= data.length())
				break;
			chunkLength = data.charAt(pos);
		}
		// The second segment uses its own key and first length, and count carries on, so its
		// labels follow those of the first segment.
		data = "";
		chunkLength = 7;
		pos = -1;
		while (true) {
			pos++;
			labels[count++] = decrypt(98, toChars(data.substring(pos, Math.min(pos + chunkLength, data.length()))));
			if ((pos += chunkLength) >= data.length())
				break;
			chunkLength = data.charAt(pos);
		}
		labels3 = labels;
	}}
