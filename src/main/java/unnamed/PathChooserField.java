/*
 * Pairs a text field with a browse button for entering a path that can be shown relative to a
 * changeable base directory. The button's first use creates an EncodingDialog, and the dialog
 * reports back through the same listener as the button. A path the dialog returns is written as
 * relative when extensions are on, the relative option is chosen and a base directory is set;
 * otherwise it is written as absolute. Reading and rebasing go through RelativePath against
 * baseDir, and labels and commands come from a static string table.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.EnumSet;
import java.util.List;
import java.util.Objects;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

public class PathChooserField extends JPanel {

	private final String fileName;
	private final JTextField pathField;
	private final JButton browseButton;
	private final int selectionMode;
	private File baseDir;
	private final boolean useExtensions;
	private final FileFilter fileFilter;
	private EncodingDialog chooser;
	/**
	 * The button and the dialog share this one listener instance, so onAction tells their events
	 * apart only by action command.
	 */
	private final ActionListener actionHandler = event -> onAction(event);

	public PathChooserField(String fileName) {
		this(fileName, 0, false, null);
	}

	public PathChooserField(String fileName, int selectionMode) {
		this(fileName, selectionMode, false, null);
	}

	public PathChooserField(String fileName, int selectionMode, boolean useExtensions) {
		this(fileName, selectionMode, useExtensions, null);
	}

	public PathChooserField(String fileName, int selectionMode, boolean useExtensions, FileFilter fileFilter) {
		super(new BorderLayout(), false);
		this.selectionMode = selectionMode;
		this.fileName = fileName;
		this.useExtensions = useExtensions;
		this.fileFilter = fileFilter;
		pathField = new HistoryTextField(fileName);
		browseButton = new JButton(strings[4]);
		add(pathField, strings[8]);
		add(browseButton, strings[3]);
		browseButton.addActionListener(actionHandler);
	}

	public void hideChooser() {
		if (chooser != null)
			chooser.setDialogVisible(false);
	}

	public String getPath() {
		return getPathObject().toString();
	}

	/**
	 * Parses the field text against baseDir and wraps the result with the same base before handing
	 * it out.
	 */
	public RelativePath getPathObject() {
		RelativePath relative = RelativePath.fromText(getFieldText(), baseDir);
		return new RelativePath(relative, baseDir);
	}

	public File getBaseDir() {
		return baseDir;
	}

	public String getFieldText() {
		return pathField.getText();
	}

	public void onAction(ActionEvent event) {
		String actionCommand = event.getActionCommand();
		if (actionCommand.equals(strings[7])) {
			// The dialog is created once and then reused. Its option list, default choice and
			// label are passed only when useExtensions is set.
			if (chooser == null) {
				chooser = new EncodingDialog(DialogType.CHOOSE_EXT, this,
						useExtensions ? List.of(strings[9], strings[0]) : null,
						useExtensions ? strings[5] : null,
						useExtensions ? strings[1] : null,
						EnumSet.of(EncodingOption.NO_LANGUAGE_FILTERS),
						EnumSet.noneOf(ChooserFlag.class),
						LineHeightCache.getFile());
				if (fileFilter != null)
					chooser.addChoosableFileFilter(fileFilter);
				chooser.setDialogTitle(strings[2] + fileName);
				chooser.prepare();
				chooser.setFileSelectionMode(selectionMode);
				chooser.addActionListener(actionHandler);
			}
			chooser.setDialogVisible(true);
		}
		else if (actionCommand.equals(strings[6])) {
			// The chooser is always non-null here, because the listener is added to it only after
			// it is built. Returns early if no file was picked.
			File selectedFile = chooser.getSelectedFile();
			if (selectedFile == null)
				return;
			boolean useRelative = useExtensions
					&& chooser.getSelectedOption().equals(strings[5]);
			if (baseDir != null && useRelative) {
				RelativePath relative = new RelativePath(selectedFile, baseDir);
				pathField.setText(relative.toString());
			}
			else
				pathField.setText(selectedFile.getAbsolutePath());
			chooser.setDialogVisible(false);
		}
	}

	public void setEditingEnabled(boolean enabled) {
		pathField.setEditable(enabled);
		browseButton.setEnabled(enabled);
		// Hides an open dialog when disabling, so no chooser stays up while the field is locked.
		if (!enabled && chooser != null)
			chooser.setDialogVisible(false);
	}

	public void setPath(String path) {
		setDisplayedText(RelativePath.fromText(path, baseDir).toString());
	}

	public void setFilePath(String path) {
		setDisplayedText(new RelativePath(new File(path), baseDir).toString());
	}

	public void setBaseDir(File dir) {
		// An equal base returns early and leaves the field text untouched.
		if (Objects.equals(this.baseDir, dir))
			return;
		// Parses with the old base before baseDir is replaced; reversing these steps would resolve
		// the old text against the new directory.
		RelativePath relative = RelativePath.fromText(pathField.getText(), this.baseDir);
		RelativePath updated = new RelativePath(relative, dir);
		pathField.setText(updated.toString());
		this.baseDir = dir;
	}

	public void setDisplayedText(String text) {
		pathField.setText(text);
	}

	// String table decoded once when the class loads.
	private static final String[] strings;

	static {
		// Builds the table from the encoded text. Each step reads a width character, then that
		// many characters, and decrypts the chunk with the current seed. The first phase uses one
		// seed and a later phase switches seed and encoded text before the table is stored.
		String[] decoded = new String[10];
		int index = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char width = '\b';
		int pos = -1;
		outer:
		while (true) {
			int seed = 58;
			pos++;
			String chunk = encoded.substring(pos, Math.min(pos + width, encoded.length()));
			int phase = -1;
			while (true) {
				int prevPhase = phase;
				String piece = decryptString(seed, toPaddedChars(chunk));
				switch (phase) {
					case 0 -> {
						decoded[index++] = piece;
						if ((pos += width) < encodedLength)
							width = encoded.charAt(pos);
						else {
							strings = decoded;
							break outer;
						}
					}
					default -> {
						decoded[index++] = piece;
						if ((pos += width) < encodedLength) {
							width = encoded.charAt(pos);
							continue outer;
						}
						encoded = "";
						encodedLength = encoded.length();
						width = 6;
						pos = -1;
					}
				}
				seed = 6;
				pos++;
				chunk = encoded.substring(pos, Math.min(pos + width, encoded.length()));
				phase = 0;
			}
		}
	}

	/**
	 * Applies an extra XOR only to one-character chunks; longer chunks pass through unchanged.
	 */
	private static char[] toPaddedChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 92;
		return chars;
	}

	// XORs each char with the seed and a position-dependent key.
	private static String decryptString(int seed, char[] chars) {
		int length = chars.length;
		char[] buf = chars;
		int key = seed;
		int index = 0;
		for (; length > index; index++)
			buf[index] ^= key ^ switch (index % 7) {
				case 0 -> 98;
				case 1 -> 84;
				case 2 -> 71;
				case 3 -> 89;
				case 4 -> 115;
				case 5 -> 52;
				default -> 92;
			};
		// Works in place on the caller's array. Interning makes equal decoded strings share one
		// instance.
		return new String(buf).intern();
	}

}
