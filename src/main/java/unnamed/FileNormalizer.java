package unnamed;

import java.io.File;
import java.io.FileNotFoundException;

import javax.swing.filechooser.FileSystemView;

/**
 * Turns the shortcut files of the platform into the paths they point to.
 */
final class FileNormalizer {

    private FileNormalizer() {
    }

    /**
     * The target of a shortcut file of the platform (a Windows .lnk file).
     * @return the path of the target, or null if the file is no shortcut or its target cannot be read
     */
    static String resolveShortcut(String path) {
        FileSystemView view = FileSystemView.getFileSystemView();
        File file = new File(path);
        try {
            if (!view.isLink(file)) {
                return null;
            }
            File target = view.getLinkLocation(file);
            return target == null ? null : target.getAbsolutePath();
        } catch (FileNotFoundException | SecurityException ex) {
            return null;
        }
    }
}
