/*
 * Pairs a display name with an optional File and gives it value semantics: ordering, equality and
 * hashing use the name first and the file's absolute path second, with a null file handled as its
 * own case.
 */
package unnamed;

import java.io.File;

// A named item, optionally linked to a File object.
public class FileItem2 implements Comparable<FileItem2> {

    final String name;
    final File file;

    public FileItem2(String name, File file) {
        this.name = name;
        this.file = file;
    }

    // Compares by name, then by file path (nulls first).
    public int compareTo(FileItem2 other) {
        // StringUtil2.compare orders the names; only on a tie does the path decide, and a null
        // file sorts before any non-null one.
        int comp = StringUtil2.compare(this.name, other.name);
        if (comp != 0)
            return comp;

        if (this.file == null && other.file == null)
            return 0;
        if (this.file != null && other.file != null)
            return this.file.getAbsolutePath().compareTo(other.file.getAbsolutePath());

        return this.file == null ? -1 : 1;
    }

    public boolean equals(Object obj) {
        // Must be an instance of FileItem2
        if (!(obj instanceof FileItem2))
            return false;

        FileItem2 that = (FileItem2) obj;

        if (!this.name.equals(that.name))
            return false;

        if (this.file == null)
            return that.file == null;

        return that.file != null && this.file.getAbsolutePath().equals(that.file.getAbsolutePath());
    }

    public File getFile() {
        return file;
    }

    public String getName() {
        return name;
    }

    public int hashCode() {
        int pathHash = file == null ? 0 : file.getAbsolutePath().hashCode();
        // Equal items share the name and the absolute path (or both have no file), so they produce
        // the same hash, matching equals.
        return name.hashCode() * 23847 + pathHash;
    }

    public String toString() {
        return name;
    }

}
