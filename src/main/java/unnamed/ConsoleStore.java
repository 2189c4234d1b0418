/*
 * Splits a text into tokens for the console file type and builds a diagnostic message for a range
 * of it. One of the reset methods must be called before nextToken, since it sets the text, its end
 * and the position that each nextToken call moves forward. The diagnostic methods store their
 * message in result, which getResult returns until the next reset clears it.
 */
package unnamed;

import java.util.EnumSet;

/**
 * The lexer of the console file type (6), in the plainest working form, since the language of
 * the type is not known: it colours nothing, and reads the text as words (runs of letters and
 * digits, token 308) and single other characters (their own code).
 */
class ConsoleStore extends PlainStore implements LexerSource {
    private static final int WORD = 308;

    private char[] source;
    private int end;
    private int position;
    private String name;
    private String result;

    @Override
    public void resetWithOptions(LexOptions options, char[] source, int end, String name, LexMode mode) {
        this.source = source;
        this.end = end;
        this.name = name;
        position = 0;
        result = null;
    }

    @Override
    public void resetFromObject(Object options, char[] source, int end, String name) {
        resetWithOptions((LexOptions) options, source, end, name, LexMode.CSD);
    }

    @Override
    public int nextToken(Slot2 slot) {
        while (position < end && Character.isWhitespace(source[position])) {
            position++;
        }
        if (position >= end) {
            // 0 marks the end of the text, and the slot keeps the span of the last token.
            return 0;
        }
        slot.start = position;
        // This starts as the character's own code and is replaced by WORD only for a run of
        // letters and digits.
        int token = source[position];
        if (Character.isLetterOrDigit(source[position])) {
            while (position < end && Character.isLetterOrDigit(source[position])) {
                position++;
            }
            token = WORD;
        } else {
            position++;
        }
        // The end is inclusive: for "ab c" read from 0, the slot is 0..1.
        slot.end = position - 1;
        return token;
    }

    @Override
    public long nextPackedToken(Slot2 slot) {
        int token = nextToken(slot);
        // The token goes in the top 16 bits; the length is inclusive, so for 0..1 it is 2.
        return (long) token << 48 | SourceSlice.pack(source, slot.start, slot.end - slot.start + 1);
    }

    @Override
    public void replaceRange(String message, int start, int end) {
        replaceRangeFlagged(message, start, end, true);
    }

    @Override
    public void replaceRangeFlagged(String message, int start, int end, boolean atOrBefore) {
        // this.end is the length of the text, while end is the inclusive last index of the range.
        result = DiagnosticFormatter.format(name, message, source, this.end, start, end - start + 1,
                atOrBefore ? EnumSet.of(ReplaceFlag.AT_OR_BEFORE) : EnumSet.noneOf(ReplaceFlag.class));
    }

    @Override
    public void replaceSpan(String message, Slot2 span) {
        replaceRange(message, span.start, span.end);
    }

    @Override
    public String getResult() {
        return result;
    }
}
