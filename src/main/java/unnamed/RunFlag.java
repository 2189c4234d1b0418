package unnamed;

/**
 * How a program is run.
 */
public enum RunFlag {
    DEBUG,
    CANVAS,
    CANVAS_OPEN,
    RERUN
}
