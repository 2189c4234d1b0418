package unnamed;

/**
 * The access level a member is checked against (see JdiValues.isAccessible):
 * public, protected (seen from a subclass), private (same class), the
 * private/package/protected group, and package.
 */
public enum Kind {
    PUBLIC,
    SUPER,
    CLASS,
    PPP,
    PACKAGE
}
