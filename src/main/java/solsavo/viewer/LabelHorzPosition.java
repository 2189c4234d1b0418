package solsavo.viewer;

/**
 * Where a viewer's label sits beside the point it names.
 */
public enum LabelHorzPosition {
    LEFT,
    CENTER,
    RIGHT
}
