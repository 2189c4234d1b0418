package unnamed;

/**
 * The clean-up steps the user ticked in {@link FileSelectionDialog} before
 * files are deleted.
 *
 * @param refreshOpen whether to refresh the windows that show a deleted file
 * @param notifyProjects whether to take the deleted files out of their projects
 * @param closeProjects whether to close the projects whose project file is deleted
 * @param includeClassFiles whether to delete the class files compiled from deleted sources too
 */
public record ActionOptions(boolean refreshOpen, boolean notifyProjects, boolean closeProjects,
        boolean includeClassFiles) {
}
