package solsavo.viewer;

/**
 * Where a viewer's label sits above or below the point it names.
 */
public enum LabelVertPosition {
    TOP,
    CENTER,
    BOTTOM
}
