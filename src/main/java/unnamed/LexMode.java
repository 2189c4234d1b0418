package unnamed;

/**
 * What a lexer reads a text for.
 */
public enum LexMode {
    /** Reading a source file. */
    CSD,
    /** Reading for a code-position table. */
    CPG,
    /** Compiling. */
    COMP,
    /** Evaluating an expression. */
    EVAL,
    /** Gathering information about the text. */
    INFO,
    INFO2,
    INFO3
}
