package solsavo.tool;

/**
 * The project folders a tool can ask for with
 * {@link Conditions#getProjectDir}.
 */
public enum DirType {
    WORK,
    APPLICATION,
    APPLICATION_IO,
    MAKE_WORK,
    BUILD,
    SOURCE,
    SOURCE_FOLDER,
    JUNIT
}
