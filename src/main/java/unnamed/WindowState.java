package unnamed;

/**
 * The states a window can be in.
 */
public enum WindowState {
    NORMAL,
    MAXIMIZED,
    ICONIFIED
}
