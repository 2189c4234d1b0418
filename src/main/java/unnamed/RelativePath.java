package unnamed;

import java.io.File;
import java.nio.file.Path;

/**
 * A file together with a base folder, written relative to the base or absolute. As a
 * {@link File} it is the absolute file; {@link #toString()} gives the path as it is written.
 * A base that is a file stands for the folder it is in.
 */
public class RelativePath extends File {
    /** The base folder, or null. */
    private final File base;
    /** The path relative to the base, or null if the path is written absolute. */
    private final String relative;

    /**
     * A path written as it is given, without a base.
     */
    public RelativePath(String path) {
        super(path);
        this.base = null;
        this.relative = null;
    }

    /**
     * A file written relative to a base, or absolute if there is no base.
     */
    public RelativePath(File file, File base) {
        super(file.getAbsolutePath());
        this.base = folderOf(base);
        this.relative = this.base == null ? null : relativeText(this.base, this);
    }

    /**
     * The same file with another base, written relative if the given path is written relative.
     */
    public RelativePath(RelativePath path, File base) {
        super(path.getPath());
        this.base = folderOf(base);
        this.relative = path.relative == null || this.base == null ? null
                : path.getPath().isEmpty() ? "" : relativeText(this.base, this);
    }

    private RelativePath(String absolute, File base, String relative) {
        super(absolute);
        this.base = base;
        this.relative = relative;
    }

    /**
     * The path that a text names: an absolute path as it is, a relative one against the base.
     * An empty text names no file.
     */
    public static RelativePath fromText(String text, File base) {
        File folder = folderOf(base);
        String trimmed = text == null ? "" : text.trim();
        if (trimmed.isEmpty()) {
            return new RelativePath("", folder, "");
        }
        File file = new File(trimmed);
        if (folder == null) {
            return new RelativePath(trimmed);
        }
        if (file.isAbsolute()) {
            return new RelativePath(file.getPath(), folder, null);
        }
        File absolute = new File(folder, trimmed).toPath().normalize().toFile();
        return new RelativePath(absolute.getPath(), folder, relativeText(folder, absolute));
    }

    /**
     * The file that an encoded path ({@link #toEncodedString()}) names, against a base.
     */
    public static File resolve(String encoded, File base) {
        return fromText(encoded.replace('/', File.separatorChar), base);
    }

    private static File folderOf(File base) {
        if (base == null) {
            return null;
        }
        File absolute = base.getAbsoluteFile();
        return absolute.isFile() ? absolute.getParentFile() : absolute;
    }

    private static String relativeText(File folder, File file) {
        Path from = folder.toPath().normalize();
        Path to = file.toPath().normalize();
        if (from.getRoot() == null || !from.getRoot().equals(to.getRoot())) {
            return null;
        }
        return from.relativize(to).toString();
    }

    /**
     * The folder of the path written relative, or the folder of the absolute path; empty if the
     * path is written relative and lies in the base itself.
     */
    public String getDetail() {
        String written = toString();
        int end = written.lastIndexOf(File.separatorChar);
        return end < 0 ? "" : written.substring(0, end);
    }

    /**
     * The path as it is written, with '/' between its names.
     */
    public String toEncodedString() {
        return toString().replace(File.separatorChar, '/');
    }

    /**
     * The path as it is written: relative to the base, or absolute.
     */
    @Override
    public String toString() {
        return relative != null ? relative : getPath();
    }
}
