package unnamed;

import java.io.File;

/**
 * A suggested place to save a document: a folder and the document's base name there.
 */
final class FileEntry3 {
    private final File folder;
    private final String name;

    FileEntry3(File folder, String name) {
        this.folder = folder;
        this.name = name;
    }

    File getFile() {
        return this.folder;
    }

    String getName() {
        return this.name;
    }
}
