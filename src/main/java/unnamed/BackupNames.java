package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.InvalidPathException;
import java.nio.file.LinkOption;
import java.nio.file.Path;

/**
 * The name under which a file is kept on disk: its absolute path with the folders resolved to
 * their canonical form and the last name spelt as on disk (e.g. in its real case on a file system
 * that ignores case). A link at the end of the path is not followed, so the result still names
 * the link. Two files are the same file if these names are equal.
 */
public final class BackupNames {

    private BackupNames() {
    }

    /** The file under the name it is kept under on disk; see the class comment. */
    public static File fileFor(File file) {
        File absolute = file.getAbsoluteFile();

        try {
            // The name as stored, without following a link at the end
            Path real = absolute.toPath().toRealPath(LinkOption.NOFOLLOW_LINKS);
            Path name = real.getFileName();
            File parent = real.toFile().getParentFile();

            if (name == null || parent == null) {
                return real.toFile();
            }

            return new File(parent.getCanonicalFile(), name.toString());
        }
        catch (IOException | InvalidPathException | SecurityException ex) {
            // The file does not exist (or cannot be looked at): resolve what can be
        }

        try {
            return absolute.getCanonicalFile();
        }
        catch (IOException | SecurityException ex) {
            return absolute;
        }
    }

    /** The path of {@link #fileFor(File)}. */
    public static String pathFor(File file) {
        return fileFor(file).getPath();
    }
}
