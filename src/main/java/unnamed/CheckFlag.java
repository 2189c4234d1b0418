package unnamed;

/**
 * What was checked before a program is started.
 */
public enum CheckFlag {
    CHECKED,
    CANVAS,
    CANVAS_OPEN
}
