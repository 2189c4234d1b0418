package unnamed;

/**
 * The kinds of window, each with its own window icon.
 */
public enum ComponentType {
    DEFAULT_ICON,
    CANVAS,
    VIEWER,
    CPG,
    G
}
