package unnamed;

/**
 * A lexer as a parser uses it: it hands out the tokens of a text one after the
 * other and formats the errors found in it.
 */
public interface LexerSource {

    void resetWithOptions(LexOptions options, char[] source, int end, String name, LexMode mode);

    void resetFromObject(Object options, char[] source, int end, String name);

    /**
     * Reads the next token.
     * @param slot receives the span.
     * @return the token, 0 at the end.
     */
    int nextToken(Slot2 slot);

    /** The next token in the top bits and the hash of its text in the low 48 bits. */
    long nextPackedToken(Slot2 slot);

    void replaceRange(String message, int start, int end);

    void replaceRangeFlagged(String message, int start, int end, boolean atOrBefore);

    void replaceSpan(String message, Slot2 span);
}
