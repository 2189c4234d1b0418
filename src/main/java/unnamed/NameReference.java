package unnamed;

/**
 * A reference to a type by a (possibly dotted) name in the source.
 */
public interface NameReference {
    QualifiedName qualifiedName();
}
