package unnamed;

/**
 * An entry of a list of save locations: an open project, or null for the folder of the last file.
 */
class ItemWrapper {
    /** The project, or null. */
    final Project project;

    ItemWrapper(Project project) {
        this.project = project;
    }

    @Override
    public String toString() {
        return project == null ? "" : project.getName();
    }
}
