package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Copies files and makes the folders that files go in. */
public final class FileCopier {

    private FileCopier() {
    }

    /**
     * Copies a file.
     * @param source the file to copy
     * @param target where the copy goes
     * @param overwrite whether a file that is already at the target is replaced
     * @return null when the file was copied, else a message that tells why not
     */
    public static String copy(File source, File target, boolean overwrite) {
        try {
            if (overwrite) {
                Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } else {
                Files.copy(source.toPath(), target.toPath());
            }
            return null;
        } catch (IOException | RuntimeException e) {
            return source.getPath() + " -> " + target.getPath() + ": " + ExceptionMessages.messageOf(e);
        }
    }

    /**
     * Makes the folders that a file goes in.
     * @param file the file
     * @return whether its folder is there now
     */
    public static boolean mkdirs(File file) {
        File dir = file.getAbsoluteFile().getParentFile();
        return dir == null || dir.isDirectory() || dir.mkdirs();
    }
}
