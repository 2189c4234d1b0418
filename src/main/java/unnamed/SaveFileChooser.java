package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.EnumSet;
import java.util.List;

import javax.swing.JComboBox;

/**
 * Dialog to save to file. A combo box chooses the base location; the dialog
 * opens in the package folder below it when that folder exists.
 */
public class SaveFileChooser extends EncodingDialog
{
	private final FormPanel encodingPanel = new FormPanel();
	private final JComboBox<ItemWrapper> charsetCombo;	
	private boolean suppressUpdate;
	private String packageName;
	
	public SaveFileChooser(Component oem, List<String> choosableEncodings,
		String defaultEncoding, File currentDirectory) {
		super(DialogType.SAVE, oem, choosableEncodings, defaultEncoding, 
			labels4[1],
			EnumSet.of(EncodingOption.CHARSET_CHOICE), EnumSet.noneOf(ChooserFlag.class), currentDirectory);
		
		final String encodingLabel = labels4[2];
		charsetCombo = new FlaggedComboBox<>(encodingLabel);
		charsetCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String c = e.getActionCommand();
				if (!c.equals(labels4[0]))
					return;
				updateDirectory();
			}
		});		

		encodingPanel.addLabel(
			encodingLabel,
			34561);
		encodingPanel.add(charsetCombo,
			32779);
		encodingPanel.finishLayout();
		getPanel().add(encodingPanel, 1411);
	}
	
	public String getPackageName() {
		return packageName;
	}
	
	/**
	 * @return location chosen by user as base directory
	 */
	public Project getSelectedRoot() {
		return ComponentUtil.getSelectedItem(charsetCombo).project;
	}
	
	/**
	 * Put dialog in a clear state for starting a file save.
	 *
	 * @param fileFilter index of a file filter in this dialog
	 * @param newPkg package to save into
	 * @param defaultName default file name to show as selected
	 */
	public void reset(int fileFilter, String newPkg, 
		String defaultName)
	{
		packageName = newPkg;
		setFilterIndex(fileFilter);
		List<Project> projList = Project.getAll();
		
		suppressUpdate = true;
		charsetCombo.removeAllItems();
		charsetCombo.addItem(new ItemWrapper(null));
		for (final Project c : projList)
			charsetCombo.addItem(new ItemWrapper(c));		
		charsetCombo.setSelectedIndex(0);
		suppressUpdate = false;
		
		updateDirectory();
		
		// Don't show project combo if location choosing is disabled or
		// there are no valid locations to choose
		encodingPanel.setVisible(fileFilter >= 0 && 
			fileFilter != 10 && !projList.isEmpty());
		
		if (defaultName != null)
			setSelectedFileName(defaultName);
	}

	private void updateDirectory() {
		if (suppressUpdate)
			return;
		Project project = getSelectedRoot();
		
		File directory = null;
		if (project == null)
			directory = LineHeightCache.getFile();
		else {
			directory = project.getLocation(95);
			// Use package folder if it exists
			if (packageName != null && !packageName.isEmpty()) {
				File packageAppended = new File(directory, packageName.
					replace('.', File.separatorChar));
				if (packageAppended.exists())
					directory = packageAppended;
			}
		}
		setCurrentDirectory(directory);
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 0x61;
		return chars;
	}
	
	private static String decrypt(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 110;
					break;
				case 1:
					mask = 81;
					break;
				case 2:
					mask = 45;
					break;
				case 3:
					mask = 50;
					break;
				case 4:
					mask = 77;
					break;
				case 5:
					mask = 11;
					break;
				default:
					mask = 97;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}

	// Labels decoded from a length-prefixed segment
	private static final String[] labels4;
	static {
		String[] labels = new String[3];
		int count = 0;
		String data = "";
		int chunkLength = 15;
		int pos = -1;
		while (true) {
			pos++;
			labels[count++] = decrypt(40, toChars(data.substring(pos, Math.min(pos + chunkLength, data.length()))));
			if ((pos += chunkLength) >= data.length())
				break;
			chunkLength = data.charAt(pos);
		}
		labels4 = labels;
	}}
