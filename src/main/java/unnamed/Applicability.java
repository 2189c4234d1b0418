package unnamed;

/**
 * How a type relates to the context type (JdiValues.getRelation), which also
 * chooses a node's colour (NodeColorScheme).
 */
public enum Applicability {
    SUPER,
    CLASS,
    SUB,
    INTERFACE,
    SUB_INTERFACE,
    IMPLEMENTATION,
    NONE,
    MARKER,
    NOT_APPLICABLE
}
