package unnamed;

/**
 * A place in the input of {@link ScriptLexer}, saved before a look-ahead so
 * that the lexer can go back to it.
 */
class LexPosition {

    /** The current character. */
    int current;

    /** The character after it. */
    int next;

    /** The last character read. */
    int lastChar;

    /** The offset of the current character. */
    int offset;

    /** The offset of the next character. */
    int nextOffset;

    /** The read offset after the next character. */
    int readOffset;

    /** The line of the current character. */
    int line;
}
