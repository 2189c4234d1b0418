package unnamed;

/**
 * Whether a value is of a primitive or an object type.
 */
public enum TypeKind {
    PRIMITIVE,
    OBJECT
}
