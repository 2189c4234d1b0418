package unnamed;

/**
 * What the files chosen for deletion have, which decides the check boxes that
 * {@link FileSelectionDialog#showSelectionDialog} shows.
 */
public enum SelectionFlag {
    /** More than one file is chosen. */
    MULTIPLE,
    /** A file is open in a window. */
    OPEN,
    /** A file belongs to an open project. */
    IN_PROJECTS,
    /** A file is the project file of an open project. */
    IS_PROJECT,
    /** A source file has compiled class files. */
    HAS_CLASSES
}
