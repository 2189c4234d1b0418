package unnamed;

import java.io.File;

/**
 * The main window's listener of the path panel: a command opens the file the panel names.
 */
class PathCommandHandler implements FileChangeListener {
    final AppContext app;

    PathCommandHandler(AppContext app) {
        this.app = app;
    }

    @Override
    public boolean isEncodingFixed() {
        return false;
    }

    @Override
    public void commandPerformed(FileSelectionPanel panel, String command) {
        File file = new File(panel.getFilePath());
        if (file.isFile()) {
            app.openFile(file);
        }
    }
}
