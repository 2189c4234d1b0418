/*
 * Exercises the lexer of FileTypeTable slot 5. getInstance returns one shared object, while
 * createState builds a new lexer on each call. Tokens from a fresh lexer are checked for the ?.,
 * ?:, :: and !in operators, backtick names, numbers with underscores, escapes and templates in
 * strings, nested comments and multiline strings. The last test highlights a range that ends
 * inside a ${...} template, then checks that the returned NestedLexState lets the next range
 * resume inside the string.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The script file type hands out the Kotlin-like lexer, which reads tokens and styles. */
class KotlinLikeLexerTest {

    private static final int NAME = 268;

    private static List<String> tokens(LexerSource lexer, String text) {
        return TestLexers.tokens(lexer, null, "t", text);
    }

    private static BaseSettings scriptType() {
        BaseSettings type = FileTypeTable.types[5];
        assertNotNull(type);
        return type;
    }

    @Test
    void fileTypeHandsOutSharedAndFreshLexers() {
        BaseSettings type = scriptType();
        assertSame(type.getInstance(), type.getInstance());
        assertNotSame(type.createState(), type.createState());
    }

    @Test
    void operatorsNamesAndNumbers() {
        // Names and operators alternate up to index 8, so the odd indexes 1 to 7 hold the
        // operators, and only their text after the first colon is compared.
        List<String> got = tokens(scriptType().createState(), "a?.b ?: c::d !in `odd name` 0x1F_FF 1_000L\n");
        assertEquals(NAME + ":a", got.get(0));
        assertEquals("?.", got.get(1).substring(got.get(1).indexOf(':') + 1));
        assertEquals("?:", got.get(3).substring(got.get(3).indexOf(':') + 1));
        assertEquals("::", got.get(5).substring(got.get(5).indexOf(':') + 1));
        assertEquals("!in", got.get(7).substring(got.get(7).indexOf(':') + 1));
        assertEquals(NAME + ":`odd name`", got.get(8));
        assertTrue(got.get(9).endsWith(":0x1F_FF"));
        assertTrue(got.get(10).endsWith(":1_000L"));
    }

    @Test
    void failedLookAheadRereadsWhatItPassed() {
        // "!i" could begin "!in", so the lexer looks ahead. When n does not follow, it gives "!"
        // alone and reads i again as a name.
        assertEquals(List.of("33:!", NAME + ":i", "43:+", "261:1"), tokens(scriptType().createState(), "!i+1"));
        // an unclosed template after a quote goes back to that quote
        assertEquals(List.of(NAME + ":a", "61:=", "266:\"x$`y\"", NAME + ":z"),
                tokens(scriptType().createState(), "a = \"x$`y\"z"));
    }

    @Test
    void onlyTripleQuotedStringsSpanLines() {
        assertEquals(List.of("266:\"\"\"a\nb\"\"\""), tokens(scriptType().createState(), "\"\"\"a\nb\"\"\""));
        // A plain quoted string stops at the line end. That gives a token of another code holding
        // only the text before the newline.
        assertEquals("382:\"a", tokens(scriptType().createState(), "\"a\nb\"").get(0));
    }

    @Test
    void anEscapedQuoteOrDollarStaysInTheString() {
        assertEquals(List.of("266:\"a\\\"b\"", NAME + ":z"), tokens(scriptType().createState(), "\"a\\\"b\"z"));
        assertEquals(List.of("266:\"a\\${b}\""), tokens(scriptType().createState(), "\"a\\${b}\""));
    }

    @Test
    void nestedCommentsAreOneComment() {
        List<String> got = tokens(scriptType().createState(), "a /* x /* y */ z */ b\n");
        assertEquals(List.of(NAME + ":a", NAME + ":b", "10:\n"), got);
    }

    @Test
    void highlightingStopsInsideATemplateAndGoesOnFromThere() {
        LexerFacade lexer = scriptType().getInstance();
        char[] source = "val s = \"a ${x +\n 1} b\"\n".toCharArray();
        char[] styles = new char[source.length];
        // Offset 17 is just past the newline that ends the first line, which falls inside "${x +".
        int lineEnd = 17;
        ScanMark mid = lexer.classifyRange(null, source, styles, 0, lineEnd, ScanMark.of(0), ScanMark.of(0), null);
        assertTrue(mid instanceof NestedLexState, "the line ends inside ${...}");
        ScanMark end = lexer.classifyRange(null, source, styles, lineEnd, source.length, mid, ScanMark.of(0), null);
        // Back to the plain mark 0 once the string closes. The closing quote at length - 2 shares
        // the style of the opening quote at offset 8.
        assertEquals(ScanMark.of(0), end);
        int string = styles[8] & 0x3f;
        assertEquals(string, styles[source.length - 2] & 0x3f, "the string goes on after the template");
    }
}
