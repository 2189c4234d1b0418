package unnamed;

import java.io.File;

/**
 * A file a tool command works on, with the project it belongs to.
 */
class SourceFile implements solsavo.FileData {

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

    /** Whether the file's type, by its name extension, has this name. */
    @Override
    public boolean hasLanguage(String language) {
        String name = file.getName();
        int type = FileTypeTable.indexOf(name.substring(name.lastIndexOf('.') + 1));
        return type >= 0 && FileTypeTable.getTypeName(type).equals(language);
    }
}
