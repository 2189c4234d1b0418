package unnamed;

/**
 * What a variables-tree entry is and offers (create, invoke, views, array paging, watches), as
 * its value menu ({@link ValueMenus}) reads it.
 */
public enum ValueFlag {
    CATEGORY_ARBITRARY_SIZE,
    CATEGORY_CREATE_INVOKE,
    CREATE,
    CREATE_ARRAY,
    INVOKE,
    NAMED,
    TYPE_VIEW,
    VALUE_STRING,
    VALUE_VIEW,
    CATEGORY_ARRAY,
    SCROLL_ARRAY,
    CHANGE_VALUE,
    CATEGORY_WATCHABLE,
    WATCH_MODIFICATION,
    WATCH_ACCESS,
    WATCH_ALL_MODIFICATION,
    WATCH_ALL_ACCESS
}
