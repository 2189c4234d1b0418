package unnamed;

/**
 * How a command line is started in the console.
 */
public enum LaunchFlag {
    /** The console pane is created when there is none. */
    CREATE,
    /** The output is text. */
    TEXT_MODE,
    /** The console is brought forward when it is already shown. */
    FLASH_IF_UP,
    /** The console is shown. */
    POPUP_FRAME
}
