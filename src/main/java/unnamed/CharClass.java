package unnamed;

/**
 * How a lexer treats a character after a name: part of the name, not part of
 * it, or an operator character.
 */
public enum CharClass {
    /** Part of a name. */
    Y,
    /** Not part of a name. */
    N,
    /** An operator character. */
    O
}
