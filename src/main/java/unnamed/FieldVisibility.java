package unnamed;

/**
 * Which members a member chooser lists; the order is the order of the choices.
 */
enum FieldVisibility {
    /** The members the type itself offers. */
    SHOW_DEFAULT,
    /** Every member, inherited ones too. */
    SHOW_ALL,
    /** The members visible from the calling place. */
    SHOW_VISIBLE,
    /** The members declared in one named type. */
    SHOW_DECLARED_IN
}
