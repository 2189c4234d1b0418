package unnamed;

/**
 * What the path panel ({@link FileSelectionPanel}) asks to be done where its path is met.
 */
public enum DebugAction {
    UNFOLD, STOP, SKIP
}
