package unnamed;

/**
 * How the values of a command are taken.
 */
enum ModeFlag {
    /** Paths are taken from the project rather than from the values. */
    PROJECT_MODE
}
