package unnamed;

/**
 * Reads the expression of a string template (<code>\{ ... }</code>) inside
 * Java source with a lexer of its own, to find where the expression ends.
 */
public class NestedScanner {

    private final JavaTokenizer lexer;

    /**
     * @param options the options of the lexer.
     * @param source the text.
     * @param limit the end of the text.
     * @param name the name of the source.
     * @param mode what the text is read for.
     */
    public NestedScanner(LexOptions options, char[] source, int limit, String name, LexMode mode) {
        lexer = new JavaTokenizer();
        lexer.resetWithOptions(options, source, limit, name, mode);
    }

    /** The lexer, to be placed at the start of the expression before {@link #parse}. */
    public LexerSource getLexer() {
        return lexer;
    }

    /**
     * Reads up to the brace that closes the expression.
     * @param endPos receives the offset of the closing brace.
     * @throws ScanFailure if the text ends before the expression.
     */
    public void parse(int[] endPos) throws ScanFailure {
        Slot2 slot = new Slot2();
        int depth = 0;
        while (true) {
            int token = lexer.nextToken(slot);
            if (token == 0) {
                throw new ScanFailure(lexer.getResult());
            }
            if (token == '{') {
                depth++;
            } else if (token == '}' && --depth <= 0) {
                endPos[0] = slot.start;
                return;
            }
        }
    }
}
