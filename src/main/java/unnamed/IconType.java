package unnamed;

/**
 * The kinds of icon that {@link Config} makes.
 */
public enum IconType {
    UML,
    PROJECT,
    ACTIVE_PROJECT,
    PRIMITIVE,
    OBJECT,
    THREAD,
    VIRTUAL_THREAD,
    STOPPED_THREAD,
    STOPPED_VIRTUAL_THREAD,
    THREAD_GROUP,
    SHOW_SUBVIEWER,
    SHOW_SUBVIEWER_ACTIVE,
    HIDE_SUBVIEWER,
    HIDE_SUBVIEWER_ACTIVE,
    ALWAYS_ON_TOP,
    NOT_ALWAYS_ON_TOP,
    ESCAPE,
    ENTER
}
