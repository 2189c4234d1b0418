package unnamed;

import java.io.File;

/**
 * The project a tool command is bound to.
 */
class ConfigBinding {

    private final File projectFile;

    ConfigBinding(File projectFile) {
        this.projectFile = projectFile;
    }

    /** The project file, or <code>null</code>. */
    public File getProjectFile() {
        return projectFile;
    }
}
