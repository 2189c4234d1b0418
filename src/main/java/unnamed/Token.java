package unnamed;

/**
 * A token that a {@link Lexer} read: its kind (a character, or one of the <code>TOKEN_</code>
 * codes of {@link SourceParser}) and its span.
 */
public class Token extends Node {
    public int type;

    public Token(ParseBuffer span) {
        super(span);
    }
}
