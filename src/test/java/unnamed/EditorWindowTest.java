/*
 * Checks a Java file opened from a shown main window: the test window is found through
 * `DisplayOptions.forFile`, and its `EditorPane` is read and driven on the event thread. The pane
 * should open at the requested line with distinct colours for plain code, strings and comments.
 * Editing marks the window modified, and save-as writes another charset, clears highlights and
 * notifies `documentListeners`. A save into a missing folder fails with a message dialog. `flush`
 * recolours the text, the selection, caret and highlights mirror into the linked view, and the
 * `FileTypeTable` index of "java" is fixed.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.SwingUtilities;
import javax.swing.text.StyleConstants;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A Java file opened from the main window in an editor window: styled, edited, saved. */
class EditorWindowTest {

    /**
     * The string literal and the trailing comment give the colour checks three kinds of text:
     * plain code at offset 0, the string, and the comment.
     */
    private static final String SOURCE = "class A {\n  String s = \"text\"; // note\n}\n";

    @TempDir
    Path dir;
    private AppContext app;
    private File file;

    @BeforeEach
    void open() throws Exception {
        // Every test needs real windows, so on a headless machine the whole class is skipped
        // rather than failed.
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        file = Files.writeString(dir.resolve("A.java"), SOURCE).toFile();
        app = TestWindows.shownMainWindow();
        // The 2 passed here matches the caret check below, which expects the start of the second
        // line of `SOURCE`.
        SwingUtilities.invokeAndWait(() -> app.openFiles(java.util.List.of(file), false, 2));
    }

    @AfterEach
    void close() throws Exception {
        if (app != null) {
            // Disposing on the event thread closes the main window and its editor windows before
            // the next test opens new ones.
            SwingUtilities.invokeAndWait(app::dispose);
        }
    }

    /**
     * Looks the editor window up by the file it shows; after a save-as the same window is found
     * under the new file instead.
     */
    private DisplayOptions window() {
        return DisplayOptions.forFile(file);
    }

    /**
     * Reads the foreground colour from the character element covering `offset`, so two offsets in
     * one styled run give the same colour.
     */
    private Color colorAt(EditorPane pane, int offset) {
        return StyleConstants.getForeground(pane.text.getStyledDocument().getCharacterElement(offset).getAttributes());
    }

    @Test
    void javaFileOpensStyledAndEditableAtItsLine() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            DisplayOptions options = window();
            assertNotNull(options);
            EditorPane pane = options.editorPane;
            assertSame(pane, options.actionHost);
            assertEquals(SOURCE, pane.getText());
            // "class A {\n" is 10 characters, so the caret must sit at offset 10, the first
            // character of the second line.
            assertEquals(SOURCE.indexOf("  String"), pane.text.getCaretPosition());
            int string = SOURCE.indexOf("\"text\"");
            int comment = SOURCE.indexOf("// note");
            assertNotEquals(colorAt(pane, string), colorAt(pane, comment));
            assertNotEquals(colorAt(pane, 0), colorAt(pane, string));
            // "// note" is 7 characters, so `comment + 5` is still inside the comment and must
            // share its colour.
            assertEquals(colorAt(pane, comment), colorAt(pane, comment + 5));
            assertTrue(pane.text.isEditable());
        });
    }

    @Test
    void editThenSaveAsInAnotherCharsetAndReadBack() throws Exception {
        File copy = dir.resolve("B.java").toFile();
        java.util.List<Object> saves = new java.util.ArrayList<>();
        // Only `onSaved` records anything; the event's source is expected to be the target file,
        // as the assertion after the block checks.
        DocumentListener2 listener = new DocumentListener2() {
            public void onOpened(TextEvent event) { }
            public void onClosed(TextEvent event) { }
            public void onSaved(SaveEvent event) { saves.add(event.getSource()); }
            public void onError(ErrorEvent event) { }
        };
        // The listener is registered on the shared static list, so it is removed again once the
        // block has run.
        DisplayOptions.documentListeners.addListener(listener);
        SwingUtilities.invokeAndWait(() -> {
            DisplayOptions options = window();
            options.editorPane.text.setCaretPosition(0);
            // Inserting at offset 0 prefixes the text with a comment holding a non-ASCII
            // character, so the UTF-16LE read-back below checks the encoding.
            options.editorPane.text.replaceSelection("// \u00e9\n");
            assertTrue(options.isModified());
            assertTrue(options.frame.getTitle().endsWith("*"));
            // Highlights set before the save let the test prove the save clears them.
            options.editorPane.setHighlights(new int[] {0, 2});
            // The save should return true, reset the modified flag and retitle the window with the
            // new file name.
            assertTrue(FileSaver.save(options.saveOptions(), copy, new SaveOptions("UTF-16LE", false), true,
                    options.document, options.editorPane, options.label));
            assertFalse(options.isModified());
            assertEquals("B.java", options.frame.getTitle());
            assertNull(options.editorPane.getHighlights(), "the save clears the highlights");
            // After save-as the window is registered under the copy, so looking it up by `copy`
            // yields the same object.
            assertSame(options, DisplayOptions.forFile(copy));
        });
        DisplayOptions.documentListeners.removeListener(listener);
        assertEquals(java.util.List.of(copy), saves, "the document's listeners hear the save");
        // The copy is read as UTF-16LE with nothing skipped, so it must hold exactly the inserted
        // line followed by the original text.
        assertEquals("// \u00e9\n" + SOURCE, Files.readString(copy.toPath(), StandardCharsets.UTF_16LE));
        // Save-as writes only the copy; the file the window opened with keeps its original
        // content.
        assertEquals(SOURCE, Files.readString(file.toPath()));
    }

    @Test
    void savingIntoAMissingFolderTellsWhy() throws Exception {
        File target = dir.resolve("missing").resolve("C.java").toFile();
        // It starts true so that only an actual false result from the save can pass the check at
        // the end.
        boolean[] saved = { true };
        // `invokeLater` leaves this thread free to find and close the message dialog; if that
        // dialog is modal, `invokeAndWait` here would never return.
        SwingUtilities.invokeLater(() -> {
            DisplayOptions options = window();
            saved[0] = FileSaver.save(options.saveOptions(), target, null, false, options.document, options.editorPane,
                    options.label);
        });
        MessageDialog dialog = TestWindows.waitForWindow(MessageDialog.class, shown -> true);
        assertNotNull(dialog);
        SwingUtilities.invokeAndWait(dialog::dispose);
        // An empty task queued after the dispose runs only once the save's task has finished, so
        // `saved[0]` holds its result when read.
        SwingUtilities.invokeAndWait(() -> { });
        assertFalse(saved[0]);
        // A failed save must not create the file.
        assertFalse(target.exists());
    }

    @Test
    void flushColoursAgainAndEnclosingEditsTheSelection() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            DisplayOptions options = window();
            EditorPane pane = options.editorPane;
            Color comment = colorAt(pane, SOURCE.indexOf("// note"));
            // Replacing every character's attributes with an empty set removes all colouring, so
            // the next check shows `flush` recoloured the text.
            pane.text.getStyledDocument().setCharacterAttributes(0, SOURCE.length(),
                    new javax.swing.text.SimpleAttributeSet(), true);
            options.actionHost.flush();
            assertEquals(comment, colorAt(pane, SOURCE.indexOf("// note")));
            pane.text.select(0, 5);
            // Offsets 0 to 5 select "class", which the enclose wraps as "<class>".
            pane.enclose("<", ">", false, EncloseKind.ENCLOSE_PAREN);
            assertTrue(pane.getText().startsWith("<class> A"));
        });
    }

    @Test
    void selectionCaretAndHighlightsReachTheLinkedView() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            DisplayOptions options = window();
            // Only after `showLinkedView` is `linkedView` expected to be non-null.
            options.showLinkedView();
            EditorPane linked = options.linkedView;
            assertNotNull(linked);
            // The range runs from the start of "String" to the space before "s", which selects
            // exactly "String".
            options.editorPane.text.select(SOURCE.indexOf("String"), SOURCE.indexOf(" s ="));
            assertEquals("String", linked.text.getSelectedText());
            options.editorPane.text.setCaretPosition(SOURCE.indexOf("}"));
            assertEquals(SOURCE.indexOf("}"), linked.text.getCaretPosition());
            options.editorPane.setHighlights(new int[] {0, 5, 12, 18});
            assertArrayEquals(new int[] {0, 5, 12, 18}, linked.getHighlights());
            options.editorPane.setCurrentHighlight(1);
            assertEquals(1, linked.getHighlightState());
            // With the caret just set and no selection, this inserts "x"; any edit clears the
            // highlights in both views.
            options.editorPane.text.replaceSelection("x");
            assertNull(options.editorPane.getHighlights(), "an edit drops the highlights");
            assertNull(linked.getHighlights());
        });
    }

    @Test
    void javaIsTheExtensionOfTheJavaType() {
        // An extension that is not in the table gives -1.
        assertEquals(4, FileTypeTable.indexOf("java"));
        assertEquals(-1, FileTypeTable.indexOf("txt"));
    }
}
