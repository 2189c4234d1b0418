package unnamed;

import java.io.File;

// A class file that can be run: the file, the class it holds and the folder
// of its class path.
class FileEntry2 {
	final File file;
	final String className;
	final File parentFile;

	FileEntry2(File file, String className, File parentFile) {
		this.file = file;
		this.className = className;
		this.parentFile = parentFile;
	}

	@Override
	public String toString() {
		return className;
	}
}
