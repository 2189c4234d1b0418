/*
 * Checks SourceParser on XML text through a recording ParseListener that turns each callback into
 * a kind name and the text between its offsets. The expected list therefore fixes both what is
 * reported and in which order. The second test passes an error listener instead of a recorder. It
 * checks the message's file:line prefix and the reported offsets, and that an unclosed root and
 * two roots both fail.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** An XML text read by SourceParser, its parts told to the listener by their offsets. */
class SourceParserTest {

    /** Writes each part that the parser tells of as its kind and its text. */
    private static ParseListener recorder(char[] text, List<String> parts) {
        return new ParseListener() {
            private void add(String kind, int start, int end) {
                // End offsets are exclusive: the slice runs from start up to, but not including,
                // end.
                parts.add(kind + " " + new String(text, start, end - start));
            }
            @Override public void onTypeKeyword(int start, int end) { add("value", start, end); }
            @Override public void onOperator(int start, int end) { add("comment", start, end); }
            @Override public void onName(int start, int end) { add("attribute", start, end); }
            // Callbacks left empty are never recorded, so the expected lists hold no entry for
            // them.
            @Override public void onOpenParen(int offset) { }
            @Override public void onCloseParen(int end) { }
            @Override public void onInterfaceDecl(int start, int subsetStart, int subsetEnd, int end) { }
            @Override public void onClass(int start, int end, boolean root) { add(root ? "root" : "element", start, end); }
            @Override public void onMember(int start, int end) { add("content", start, end); }
            @Override public void onKeywordClause(int start, int end) { }
        };
    }

    @Test
    void elementsValuesCommentsAndContentAreTold() throws ParseException {
        char[] text = "<?xml version=\"1.0\"?>\n<!-- c -->\n<a x=\"1\" y='2'>t<b/><!--in--><c>&lt;</c></a>\n"
                .toCharArray();
        List<String> parts = new ArrayList<>();
        new SourceParser(null, text, 0, "t.xml", null, recorder(text, parts)).parse();
        // Children come before the element holding them, each element being told once its end is
        // reached. The XML declaration gives no part, and the comment inside a is told both as a
        // comment and as content.
        assertEquals(List.of("comment <!-- c -->", "value \"1\"", "value '2'", "content t", "element <b/>",
                "comment <!--in-->", "content <!--in-->", "content &lt;", "element <c>&lt;</c>",
                "root <a x=\"1\" y='2'>t<b/><!--in--><c>&lt;</c></a>"), parts);
    }

    @Test
    void anOpenValueOrElementIsAnErrorAtItsLine() {
        char[] text = "<a>\n<b x=\"1/>\n</a>\n".toCharArray();
        List<String> heard = new ArrayList<>();
        ParseException open = assertThrows(ParseException.class, () -> new SourceParser(null, text, 0, "t.xml",
                (message, start, end) -> heard.add(start + "-" + end), null).parse());
        assertTrue(open.getMessage().startsWith("t.xml:2:"), open.getMessage());
        // Offset 9 is the unclosed quote after x=: the first line and its newline take offsets 0
        // to 3 and the second line starts at 4, so start and end are both 9.
        assertEquals(List.of("9-9"), heard);
        char[] unclosed = "<a>\n<b></b>\n".toCharArray();
        assertThrows(ParseException.class, () -> new SourceParser(null, unclosed, 0, "u.xml", null, null).parse());
        char[] twoRoots = "<a/><b/>".toCharArray();
        assertThrows(ParseException.class, () -> new SourceParser(null, twoRoots, 0, "v.xml", null, null).parse());
    }
}
