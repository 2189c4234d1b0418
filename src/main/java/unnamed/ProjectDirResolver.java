/*
 * Resolves a location to the field value's own path. In project mode it resolves instead to the
 * absolute path of the directory that holds the source's project file.
 */
package unnamed;

import java.io.File;

class ProjectDirResolver
extends FileLocationResolver {
    ProjectDirResolver(String typeName, boolean enabled) {
        super(typeName, enabled);
    }

    @Override
    public String resolveLocation(ExpansionInput expansionInput, FieldValue fieldValue, File file, boolean option) {
        File parentDir;
        if (!expansionInput.modes.contains(ModeFlag.PROJECT_MODE)) {
            return fieldValue.getPath();
        }
        File projectFile = expansionInput.source.getProjectFile();
        // Returns null when there is no project file or when the file has no parent directory, for
        // example a bare relative name.
        if (projectFile != null && (parentDir = projectFile.getParentFile()) != null) {
            return parentDir.getAbsolutePath();
        }
        return null;
    }
}
