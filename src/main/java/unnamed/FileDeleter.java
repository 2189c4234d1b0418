package unnamed;

import java.io.File;

/**
 * Brings what the program holds of a file up to date after the file was
 * deleted or replaced on disk.
 */
public final class FileDeleter {

    private FileDeleter() {
    }

    /**
     * Tells the program that a file was deleted, or replaced by a new one. An
     * open project read from a replaced project file reads it again; an open
     * project whose project file is gone is closed; the projects that held a
     * deleted file drop it; the main window shows the projects, and its file
     * browser the folder, as they are now.
     */
    public static void notifyDeleted(File file) {
        AppContext app = AppContext.getInstance();
        Project own = Project.findProject(file);
        if (own != null) {
            if (file.exists()) {
                own.reset(false, false, false, true);
            } else if (app != null) {
                app.closeProject(own, false, true);
            } else {
                own.unregister();
            }
        }
        if (!file.exists()) {
            for (Project project : Project.findProjects(file)) {
                project.refresh();
            }
        }
        if (app != null) {
            app.refreshState(true, false);
            app.fileChooser.fileDeleted(file);
        }
    }
}
