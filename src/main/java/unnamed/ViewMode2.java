package unnamed;

/**
 * How the path panel ({@link FileSelectionPanel}) shows what its command finds: as text or as a tree.
 */
public enum ViewMode2 {
    TEXT, TREE
}
