package solsavo.viewer;

/**
 * Where a viewer's sub-viewer is shown beside its main panel.
 */
public enum SubviewerPosition {
    BOTTOM,
    RIGHT
}
