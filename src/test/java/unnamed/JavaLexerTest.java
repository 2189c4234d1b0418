/*
 * Drives JavaTokenizer two ways. The first is TestLexers.tokens, whose expected strings pair a
 * token code with the token's text. The second is classifyRange, which writes a style per
 * character into a parallel char array and returns a ScanMark for where the next range resumes.
 * The cases cover hex numbers, string templates whose \{...} expressions hold quotes and braces,
 * text blocks, the error for an unclosed template, and a block comment carried from one range into
 * the next. Slot 4 of FileTypeTable is expected to be the Java type.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The Java lexer reads tokens (string templates included) and highlights ranges. */
class JavaLexerTest {

    private static final int NAME = 308;
    private static final int NUMBER = 309;
    private static final int STRING = 312;

    /**
     * Answers false for any flag, so no optional lexing behaviour is switched on.
     */
    private static final LexOptions NO_OPTIONS = flag -> false;

    private static List<String> tokens(JavaTokenizer lexer, String text) {
        return TestLexers.tokens(lexer, NO_OPTIONS, "T.java", text);
    }

    @Test
    void javaFileTypeHandsOutTheJavaLexer() {
        BaseSettings type = FileTypeTable.types[4];
        assertNotNull(type);
        assertTrue(type.getInstance() instanceof JavaTokenizer);
        assertTrue(type.createState() instanceof JavaTokenizer);
    }

    @Test
    void tokensOfADeclaration() {
        assertEquals(List.of(NAME + ":int", NAME + ":y", "61:=", NUMBER + ":0x1F", "43:+", NUMBER + ":2", "59:;",
                NAME + ":s", "61:=", STRING + ":\"q\"", "59:;"), tokens(new JavaTokenizer(), "int y = 0x1F + 2; s = \"q\";"));
    }

    @Test
    void templateExpressionEndsAtItsOwnClosingBrace() {
        JavaTokenizer lexer = new JavaTokenizer();
        // The "}" inside the call argument is a string of its own, so the template ends only at
        // the brace after it. The whole literal then comes out as one string token.
        List<String> got = tokens(lexer, "s = \"a \\{x + f(1, \"}\")} b\"; k;");
        assertEquals(List.of(NAME + ":s", "61:=", STRING + ":\"a \\{x + f(1, \"}\")} b\"", "59:;", NAME + ":k", "59:;"),
                got);
        // getResult stays null when lexing meets no error; the unclosed case below expects a
        // message there instead.
        assertNull(lexer.getResult());
    }

    @Test
    void textBlockWithTemplateIsOneString() {
        List<String> got = tokens(new JavaTokenizer(), "t = \"\"\"\n  hi \\{n}\n  \"\"\"; done");
        assertEquals(STRING + ":\"\"\"\n  hi \\{n}\n  \"\"\"", got.get(2));
        assertEquals(NAME + ":done", got.get(got.size() - 1));
    }

    @Test
    void unclosedTemplateIsAnError() {
        JavaTokenizer lexer = new JavaTokenizer();
        tokens(lexer, "s = \"a \\{x + \n");
        assertNotNull(lexer.getResult());
        assertTrue(lexer.getResult().startsWith("T.java:1: "), lexer.getResult());
    }

    @Test
    void highlightingMarksCommentsStringsAndReportsTheChange() {
        JavaTokenizer lexer = new JavaTokenizer();
        char[] source = "int x = 1; // c\nString s = \"a\";\n".toCharArray();
        char[] styles = new char[source.length];
        // Starts at -2 so the check can tell a callback with offset 0 from no callback at all.
        int[] changed = { -2 };
        ScanMark end = lexer.classifyRange(NO_OPTIONS, source, styles, 0, source.length, ScanMark.of(0), ScanMark.of(0),
                offset -> changed[0] = offset);
        assertEquals(0, end.getFlags());
        assertEquals(0, changed[0]);
        // Offsets 12 and 14 fall inside the line comment, 28 on the a inside the string literal,
        // and 0 on the keyword. Only the low six bits of each style are compared.
        int comment = styles[12] & 0x3f;
        int string = styles[28] & 0x3f;
        int name = styles[0] & 0x3f;
        assertTrue(comment != string && comment != name && string != name);
        assertEquals(comment, styles[14] & 0x3f);
    }

    @Test
    void blockCommentLeftOpenCarriesOverToTheNextLine() {
        JavaTokenizer lexer = new JavaTokenizer();
        char[] source = "a /* open\nstill */ b\n".toCharArray();
        char[] styles = new char[source.length];
        // The first range stops at offset 10, just past the newline, while the comment is still
        // open; bit 0 of the returned mark records that.
        ScanMark mid = lexer.classifyRange(NO_OPTIONS, source, styles, 0, 10, ScanMark.of(0), ScanMark.of(0), null);
        assertTrue((mid.getFlags() & 1) != 0, "inside a block comment");
        // The mark from the first call is passed in as the start state, so the second range begins
        // inside the comment. Offset 12 therefore gets the same style as offset 4.
        ScanMark end = lexer.classifyRange(NO_OPTIONS, source, styles, 10, source.length, mid, ScanMark.of(0), null);
        assertEquals(0, end.getFlags());
        assertEquals(styles[4] & 0x3f, styles[12] & 0x3f);
    }
}
