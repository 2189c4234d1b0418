package unnamed;

/**
 * What a change of a view's text or selection was.
 */
public enum ChangeKind {
    UNUSED,
    SELECTION
}
