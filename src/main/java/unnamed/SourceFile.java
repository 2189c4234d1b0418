package unnamed;

import java.io.File;

/**
 * A file a tool command works on, with the project it belongs to.
 */
class SourceFile {

    private final File file;

    private final String projectName;

    SourceFile(File file, String projectName) {
        this.file = file;
        this.projectName = projectName;
    }

    public File getFile() {
        return file;
    }

    /** The name of the project, or <code>null</code> outside a project. */
    public String getProjectName() {
        return projectName;
    }
}
