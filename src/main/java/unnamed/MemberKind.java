package unnamed;

/**
 * What a {@link SignatureChooserDialog} offers: the methods or the constructors of a type.
 */
public enum MemberKind {
    METHOD,
    CONSTRUCTOR
}
