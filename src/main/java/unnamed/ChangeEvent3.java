package unnamed;

/**
 * The direction of one zoom step: one step up, one step down, or back to
 * the normal size.
 */
public enum ChangeEvent3 {
    UP,
    DOWN,
    ZERO
}
