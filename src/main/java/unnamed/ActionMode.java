package unnamed;

/**
 * The mode of the program's actions: none, or the workbench, where objects are
 * made and methods are run interactively.
 */
public enum ActionMode {
    NONE,
    WORKBENCH
}
