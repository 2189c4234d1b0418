package solsavo.viewer;

/**
 * The corner of a viewer that stays in place when the viewer changes size.
 */
public enum Anchor {
    TOP_LEFT,
    TOP_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_RIGHT
}
