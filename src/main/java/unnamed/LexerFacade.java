package unnamed;

/**
 * A lexer as the editors use it for highlighting: it classifies a range of a
 * text into style codes.
 */
public interface LexerFacade {

    /**
     * Writes the style codes of the characters <code>begin .. end-1</code> into the low bits
     * of <code>styles</code>.
     * @param options the options, e.g. the dialect.
     * @param source the text.
     * @param styles the style codes, one per character.
     * @param begin the first offset.
     * @param end the end of the range.
     * @param startMark the state at <code>begin</code>.
     * @param endMark the state expected at the end.
     * @param callback told the first offset whose style changed, or -1.
     * @return the state at the end.
     */
    ScanMark classifyRange(LexOptions options, char[] source, char[] styles, int begin, int end, ScanMark startMark,
            ScanMark endMark, ChangeListener3 callback);

    /** The state of the last scan. */
    int getState();

    /** The message of the last error, or <code>null</code>. */
    String getResult();
}
