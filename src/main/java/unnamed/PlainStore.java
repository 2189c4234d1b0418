package unnamed;

/**
 * The lexer of plain text: every character has the default style.
 */
class PlainStore implements LexerFacade {

    @Override
    public ScanMark classifyRange(LexOptions options, char[] source, char[] styles, int begin, int end,
            ScanMark startMark, ScanMark endMark, ChangeListener3 callback) {
        int changed = -1;
        for (int i = begin; i < end; i++) {
            char old = styles[i];
            // characters flagged 256 or 512 keep the style they have
            if ((old & 512) == 0 && (old & 256) == 0) {
                styles[i] &= 65280;
                if (changed < 0 && (styles[i] & 63) != (old & 63)) {
                    changed = i;
                }
            }
        }
        if (callback != null) {
            callback.onChange(changed);
        }
        return ScanMark.of(0);
    }

    @Override
    public int getState() {
        return 0;
    }

    @Override
    public String getResult() {
        return null;
    }
}
