package unnamed;

/**
 * How a window is shown on the desktop of the main window.
 */
public enum ViewMode {
    /** The window fills the desktop (its internal frame is maximized). */
    SINGLE,
    /** The window shares the desktop with the other windows. */
    MULTIPLE
}
