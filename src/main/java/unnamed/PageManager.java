package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The temporary pages: named files in a temporary folder, which
 * {@link PageListDialog} lists, adds, sorts, deletes and opens, and a view
 * that shows them.
 */
class PageManager {
    /** The pages, in the order shown. */
    final List<FileItem2> pages = new ArrayList<>();
    /** The pages by name. */
    final Map<String, FileItem2> pagesByName = new HashMap<>();
    /** The folder of the page files, or {@code null} if it could not be made; then no page can be added. */
    final File tempDir;
    /** What shows the pages. */
    final FileHandler view;
    /** The dialog that lists the pages while it is open, or {@code null}. */
    PageListDialog dialog;

    PageManager(FileHandler view) {
        this.view = view;
        File dir;
        try {
            dir = Files.createTempDirectory("pages").toFile();
            dir.deleteOnExit();
        } catch (IOException e) {
            Logger.warn(ExceptionMessages.messageOf(e));
            dir = null;
        }
        tempDir = dir;
    }

    /** The pages, in the order shown. */
    FileItem2[] pageNames() {
        return pages.toArray(new FileItem2[0]);
    }
}
