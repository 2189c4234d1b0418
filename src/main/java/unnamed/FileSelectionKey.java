/*
 * Value key built from a file, seven flags read from LexOptions and a copy of an option set.
 * Equality compares the files through FileUtils.backupPathOf, then every flag and the option sets.
 */
package unnamed;

import java.io.File;
import java.util.EnumSet;

class FileSelectionKey {
	
	private final File file;
	private final boolean settingB;
	private final boolean settingC;
	private final boolean settingD;
	private final boolean settingE;
	private final boolean settingF;
	private final boolean settingG;
	private final boolean settingH;
	private final EnumSet<FileOption> options;
	
	FileSelectionKey(File f, LexOptions lexOptions, EnumSet<FileOption> optionSet) {
		file = f;
		settingB = lexOptions.isEnabled(55);
		settingC = lexOptions.isEnabled(56);
		settingD = lexOptions.isEnabled(57);
		settingE = lexOptions.isEnabled(58);
		settingF = lexOptions.isEnabled(59);
		settingG = lexOptions.isEnabled(60);
		settingH = lexOptions.isEnabled(61);
		// Cloned so that later changes to the caller's set cannot change this key's equality or
		// hash.
		options = optionSet.clone();
	}
	
	@Override
	public boolean equals(Object o) {
		if(!(o instanceof FileSelectionKey)) {
			return false;
		}
		FileSelectionKey other = (FileSelectionKey)o;
		return FileUtils.backupPathOf(other.file).equals(FileUtils.backupPathOf(file))
			&& other.settingB == settingB
			&& other.settingC == settingC
			&& other.settingD == settingD
			&& other.settingE == settingE
			&& other.settingF == settingF
			&& other.settingG == settingG
			&& other.settingH == settingH
			&& other.options.equals(options);
	}
	
	@Override
	public int hashCode() {
		// Only the path and the options feed the hash, and the flags are left out. Keys that
		// differ only in flags share a hash but stay unequal, which still fits the equals
		// contract.
		return FileUtils.backupPathOf(file).hashCode() + options.hashCode() * 783;
	}
}
