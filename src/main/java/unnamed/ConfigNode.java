package unnamed;

/**
 * A node of a configuration, as a SourceItem is built from it.
 */
public interface ConfigNode {
    /** The element of the node, or null when it has none. */
    ConfigElement getElement();
}
