package unnamed;

import java.io.File;

/**
 * A folder of the root combo box of the file browser, with the name shown for it
 * and its indent level below its parent folder.
 */
final class FileItem {
    final File file;
    final String name;
    final int indent;

    FileItem(File file, String name, int indent) {
        this.file = file;
        this.name = name;
        this.indent = indent;
    }

    @Override
    public String toString() {
        return name;
    }
}
