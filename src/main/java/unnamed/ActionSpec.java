package unnamed;

/**
 * Names the icon of an action or a toolbar button. {@link IconFactory} turns
 * a value into its icon.
 */
public enum ActionSpec {
    // debugger stepping and running
    STEP_OVER,
    STEP_IN,
    STEP_OUT,
    FORCED_STEP_OVER,
    FORCED_STEP_IN,
    FORCED_STEP_OUT,
    RUN_TO_CURSOR,
    SUSPEND,
    RESUME,
    AUTO_STEP,
    AUTO_STEP_OFF,
    STEP_BREAK,
    STEP_BREAK_OFF,
    AUTO_RESUME,
    AUTO_RESUME_OFF,
    STEP_SIZE,
    STEP_SIZE_OFF,
    SPOOL,
    SPOOL_OFF,
    INFO,
    RUN_IN_CANVAS,
    PLAY,
    CANVAS,
    PAUSE,
    STOP,
    NEW_INSTANCE,
    INVOKE,

    // output and dialogs
    SHORT_MESSAGES,
    VERBOSE_MESSAGES,
    PIN,
    PIN_OFF,

    // files and archives
    BROWSE_DIR,
    BACK,
    FORWARD,
    UP_FOLDER,
    BOOKMARKS_MENU,
    REFRESH,
    NEW_FOLDER,
    EXTRACT,
    OPEN,

    // presentation view
    DIR_RIGHT,
    DIR_DOWN,
    DIR_LEFT,
    DIR_UP,
    VERTICAL,
    HORIZONTAL,
    EMBEDDED,
    UNEMBEDDED,
    SIMPLE,
    NORMAL,
    ROUND_NODE,
    RECT_NODE,
    ANIMATE_ON,
    ANIMATE_OFF
}
