package unnamed;

/**
 * The kind of a type declared in a source file.
 */
public enum DeclKind {
    CLASS,
    INTERFACE,
    ENUM
}
