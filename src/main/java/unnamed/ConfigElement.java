package unnamed;

/**
 * An element of a configuration: named attributes.
 */
public interface ConfigElement {
    /** The value of the attribute, or null when the element has none. */
    String getAttribute(String name);
}
