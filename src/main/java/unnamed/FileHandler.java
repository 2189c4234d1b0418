/*
 * Declares callbacks that decide whether to open a file and handle files.
 */
package unnamed;

import java.io.File;

public interface FileHandler {
	boolean shouldOpen(String name, File file, boolean first, boolean second, boolean third);

	void handleFile(File file);

	void handleFiles(FileItem2[] items);
}
