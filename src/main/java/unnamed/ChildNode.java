package unnamed;

/**
 * An entry of a signature shown as text: a type parameter, a parameter or
 * exception type, a member.
 */
public interface ChildNode {
    /** The text shown for the entry. */
    String getText();

    /** The name of the entry. */
    String getName();
}
