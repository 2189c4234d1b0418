package unnamed;

/**
 * A modifier of a declaration, with the token code that the Java lexer gives its keyword.
 */
public enum ModifierKind {
    ABSTRACT(258),
    FINAL(275),
    NATIVE(287),
    PRIVATE(290),
    PROTECTED(291),
    PUBLIC(292),
    STATIC(295),
    STRICTFP(296),
    SYNCHRONIZED(299),
    TRANSIENT(303),
    VOLATILE(306);

    /** The token code of the keyword. */
    public final int token;

    ModifierKind(int token) {
        this.token = token;
    }

    /** The modifier that a token stands for, or null when it is no modifier keyword (e.g. an annotation's name). */
    public static ModifierKind fromToken(Node2 node, char[] source) {
        for (ModifierKind kind : values()) {
            if (kind.token == node.getKind()) {
                return kind;
            }
        }
        return null;
    }
}
