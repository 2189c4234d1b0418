package unnamed;

/**
 * The watches set on a variable, and whether it is shown on the workbench, as its value menu
 * ({@link ValueMenus}) reads them.
 */
public enum WatchFlag {
    IS_WORKBENCH,
    MODIFICATION_WATCHED,
    ACCESS_WATCHED,
    MODIFICATION_WATCHED_ALL,
    ACCESS_WATCHED_ALL
}
