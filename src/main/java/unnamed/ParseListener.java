package unnamed;

/**
 * Told the parts of an XML text, by their offsets, while a {@link SourceParser} reads it.
 */
public interface ParseListener {

    /** A quoted value. */
    void onTypeKeyword(int start, int end);

    /** A comment. */
    void onOperator(int start, int end);

    /** An attribute of an attribute list declaration, from its name to the end of its default. */
    void onName(int start, int end);

    void onOpenParen(int offset);

    void onCloseParen(int end);

    /**
     * The document type declaration.
     * @param subsetStart the start of its internal subset, or -1.
     * @param subsetEnd the end of its internal subset, or -1.
     */
    void onInterfaceDecl(int start, int subsetStart, int subsetEnd, int end);

    /** An element, from its start tag to its end tag; the root is the outermost one. */
    void onClass(int start, int end, boolean root);

    /** A piece of an element's content: text, a comment or a processing instruction. */
    void onMember(int start, int end);

    /** A markup declaration of the internal subset. */
    void onKeywordClause(int start, int end);
}
