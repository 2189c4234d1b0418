/*
 * Tests feed text to ScriptLexer2 and compare the tokens it yields, each written as kind, colon
 * and text. Punctuation uses its own character code as kind, as 58 with ":", and other kinds come
 * from the constants below. The tests cover indentation blocks, line breaks inside brackets,
 * number and string forms, and the error report for an unterminated string. They also cover
 * highlighting through classifyRange, which fills a style array and reports the first changed
 * offset through a callback.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The Python-like lexer turns text into tokens (with indent and dedent) and styles. */
class PythonLikeLexerTest {

    /**
     * Token kinds expected from the lexer; NEWLINE and DEDENT carry empty text, while INDENT
     * carries the indent characters themselves.
     */
    private static final int NAME = 306;
    private static final int NUMBER = 307;
    private static final int STRING = 308;
    private static final int NEWLINE = 309;
    private static final int INDENT = 310;
    private static final int DEDENT = 311;

    /**
     * The name "t" passed here is what the error report starts with, as in "t:2: ".
     */
    private static List<String> tokens(ScriptLexer2 lexer, String text) {
        return TestLexers.tokens(lexer, null, "t", text);
    }

    @Test
    void blocksGiveIndentAndDedentTokens() {
        // "if a:" ends with NEWLINE, and the two-space line gives INDENT "  " before b. Then c at
        // the same depth adds nothing, and d back at column 0 is preceded by an empty DEDENT.
        List<String> got = tokens(new ScriptLexer2(), "if a:\n  b\n  c\nd\n");
        assertEquals(List.of(NAME + ":if", NAME + ":a", "58::", NEWLINE + ":", INDENT + ":  ", NAME + ":b",
                NEWLINE + ":", NAME + ":c", NEWLINE + ":", DEDENT + ":", NAME + ":d", NEWLINE + ":"), got);
    }

    @Test
    void lineBreaksInsideBracketsDoNotEndTheLine() {
        // The break after "1," falls inside the parentheses, so neither NEWLINE nor INDENT appears
        // until the break after ")".
        assertEquals(List.of(NAME + ":f", "40:(", NUMBER + ":1", "44:,", NUMBER + ":2", "41:)", NEWLINE + ":"),
                tokens(new ScriptLexer2(), "f(1,\n  2)\n"));
    }

    @Test
    void numbersAndStrings() {
        // Prefixes 0x, 0o, 0b and the j suffix stay inside one NUMBER token, and both kinds of
        // string keep their quotes in the token text.
        assertEquals(List.of(NAME + ":x", "61:=", NUMBER + ":0x1F", "43:+", NUMBER + ":0o17", "43:+",
                NUMBER + ":0b101", "43:+", NUMBER + ":1.5j", "43:+", STRING + ":'a'", "43:+", STRING + ":\"b\"",
                NEWLINE + ":"), tokens(new ScriptLexer2(), "x = 0x1F + 0o17 + 0b101 + 1.5j + 'a' + \"b\"\n"));
    }

    @Test
    void unterminatedStringIsReportedAtItsLine() {
        ScriptLexer2 lexer = new ScriptLexer2();
        tokens(lexer, "a = 1\ns = 'open\n");
        String report = lexer.getResult();
        assertNotNull(report);
        assertTrue(report.startsWith("t:2: "), report);
        // the source line is shown with a marker under the string
        assertTrue(report.contains("s = 'open\n    "), report);
        // The quote is at column 4 of "s = 'open", so four spaces precede the caret that ends the
        // report.
        assertTrue(report.endsWith("^"), report);
    }

    @Test
    void highlightingWritesStylesAndReportsFirstChange() {
        ScriptLexer2 lexer = new ScriptLexer2();
        char[] source = "x = 'abc'  # note\n".toCharArray();
        char[] styles = new char[source.length];
        // Starts at -2 so that any call of the callback, even one reporting offset 0, is visible.
        int[] changed = { -2 };
        ScanMark end = lexer.classifyRange(null, source, styles, 0, source.length, ScanMark.of(0), ScanMark.of(0),
                offset -> changed[0] = offset);
        assertEquals(0, end.getFlags());
        assertEquals(0, changed[0]);
        // The low six bits hold the style class; offsets 0, 5 and 12 fall on x, on a inside the
        // string, and on the space after #.
        int name = styles[0] & 0x3f;
        int string = styles[5] & 0x3f;
        int comment = styles[12] & 0x3f;
        assertTrue(name != string && string != comment && name != comment);
        // The quotes at offsets 4 and 8 share the style of the string's contents.
        assertEquals(string, styles[4] & 0x3f);
        assertEquals(string, styles[8] & 0x3f);
        assertNull(lexer.getResult());
    }
}
