package solsavo.viewer;

/**
 * Why a viewer is being updated.
 */
public enum ViewerUpdateType {
    /** The debuggee stopped, values may have changed. */
    STOP,
    /** The viewer's expression or settings changed. */
    CHANGE,
    /** The viewer is being shown for the first time or reset. */
    RESET
}
