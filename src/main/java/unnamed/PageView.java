package unnamed;

import java.io.File;
import java.util.List;

/**
 * Shows the temporary pages of a {@link PageManager} in document windows of
 * the main window.
 */
class PageView implements FileHandler {
    private final AppContext app;

    PageView(AppContext app) {
        this.app = app;
    }

    /**
     * Opens a new page.
     * @param deleteOnExit whether the page file is deleted when the program ends
     * @return whether the page is open
     */
    @Override
    public boolean shouldOpen(String name, File file, boolean deleteOnExit, boolean keep, boolean pin) {
        if (deleteOnExit) {
            file.deleteOnExit();
        }
        app.openFiles(List.of(file), false, -1);
        return AppContext.isOpen(file);
    }

    /** Opens a page. */
    @Override
    public void handleFile(File file) {
        app.openFiles(List.of(file), false, -1);
    }

    /** The list of pages changed; each page keeps its own document window, so nothing changes here. */
    @Override
    public void handleFiles(FileItem2[] items) {
    }
}
