package unnamed;

/**
 * The widest access of the members shown when a value node is expanded.
 */
public enum AccessLevel {
    /** Every member declared in the class, private ones included. */
    CLASS
}
