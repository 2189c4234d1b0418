/*
 * Checks that FileTypeTable keeps each type at the index it reports and that the lexers of several
 * types colour and tokenize text as expected. styled builds an editor pane for a type's shared
 * lexer on the event thread and returns it once the edit's restyle has run. colorAt then reads the
 * foreground colour stored on the character at an offset. The token tests go through
 * TestLexers.tokens, with a fresh lexer state from createState or, when that is null, the type's
 * instance.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.io.File;
import java.util.List;

import javax.swing.text.StyleConstants;

import org.junit.jupiter.api.Test;

/** The file types in their table, and texts coloured through their types' lexers. */
class FileTypesTest {

    @Test
    void everyTypeStandsAtItsIndex() {
        // Starts at index 4, so the first four slots are not checked; every later slot below
        // getCount must be filled and report its own index.
        for (int i = 4; i < FileTypeTable.getCount(); i++) {
            assertNotNull(FileTypeTable.types[i], "type " + i);
            assertEquals(i, FileTypeTable.types[i].getIndex());
        }
        assertTrue(FileTypeTable.types[9].getInstance() instanceof ScriptLexer2);
    }

    /**
     * Reads the colour from the attributes of the character element at that offset, which is how
     * the lexer's styling is stored in the document.
     */
    private static Color colorAt(EditorPane pane, int offset) {
        return StyleConstants.getForeground(pane.text.getStyledDocument().getCharacterElement(offset).getAttributes());
    }

    /** Built on the event thread, where the edit's queued restyle also runs: the lexer of a type is shared. */
    private static EditorPane styled(int type, String text) throws Exception {
        // A one-slot array lets the lambda hand the pane back to the calling thread.
        EditorPane[] pane = new EditorPane[1];
        javax.swing.SwingUtilities.invokeAndWait(() -> {
            pane[0] = new EditorPane(DefaultCharsets.getInstance(), new DialogHandler(new DisplayOptions(new File("t"))),
                    FileTypeTable.types[type].getInstance());
            pane[0].setText(text);
        });
        // An empty task queued after the first; since the event queue runs tasks in order, the
        // restyle that setText queued has run by the time this returns.
        javax.swing.SwingUtilities.invokeAndWait(() -> { });
        return pane[0];
    }

    @Test
    void scriptAndPythonLikeTextsAreColouredThroughTheirTypes() throws Exception {
        String script = "val s = \"text\" // note\n";
        // For each language the string and the comment must differ in colour, and the line's first
        // character must differ from the string.
        EditorPane pane = styled(5, script);
        assertNotEquals(colorAt(pane, script.indexOf("text")), colorAt(pane, script.indexOf("note")));
        assertNotEquals(colorAt(pane, 0), colorAt(pane, script.indexOf("text")));
        String python = "s = 'text'  # note\n";
        pane = styled(9, python);
        assertNotEquals(colorAt(pane, python.indexOf("text")), colorAt(pane, python.indexOf("note")));
        assertNotEquals(colorAt(pane, 0), colorAt(pane, python.indexOf("text")));
    }

    @Test
    void eachLexerReportsAnUnterminatedString() {
        for (int type : new int[] {4, 5, 9}) {
            // Prefers a fresh state; for a type whose createState returns null, the instance is
            // used directly and must then be a LexerSource.
            LexerSource lexer = FileTypeTable.types[type].createState() != null ? FileTypeTable.types[type].createState()
                    : (LexerSource) FileTypeTable.types[type].getInstance();
            // The text opens a string that the line ends before closing, and the lexer must then
            // hold a non-null result.
            TestLexers.tokens(lexer, flag -> false, "t", "x = \"open\ny\n");
            assertNotNull(((LexerFacade) lexer).getResult(), "type " + type);
        }
    }

    @Test
    void consoleTypeReadsPlainWords() {
        // Each token reads as a code and its text joined by a colon; the word ab, the number 12
        // and the word c share one code, the plus sign has its own, and the spaces yield no token.
        assertEquals(List.of("308:ab", "308:12", "43:+", "308:c"),
                TestLexers.tokens(FileTypeTable.types[6].createState(), null, "t", " ab 12+c\n"));
    }
}
