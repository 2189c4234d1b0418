package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Lexes a string in the lexer tests. */
final class TestLexers {

    private TestLexers() {
    }

    /** The tokens of the text, each as "code:text"; the text of a token ends at its slot end, inclusive. */
    static List<String> tokens(LexerSource lexer, LexOptions options, String name, String text) {
        char[] source = text.toCharArray();
        lexer.resetWithOptions(options, source, source.length, name, LexMode.CSD);
        Slot2 slot = new Slot2();
        List<String> out = new ArrayList<>();
        int token;
        while ((token = lexer.nextToken(slot)) != 0) {
            int end = Math.min(source.length, slot.end + 1);
            out.add(token + ":" + new String(source, slot.start, Math.max(0, end - slot.start)));
        }
        return out;
    }
}
