/*
 * Drives the console: compiling and running a program through DisplayOptions and reading its
 * output lines, turning a compile error line back into a file and line number, and splitting text
 * written in pieces into lines, then selecting lines by pattern. Output is read back through
 * TestConsoles, which waits for a wanted line, and Swing state is touched inside invokeAndWait on
 * the event thread. Every test needs a display and is skipped when headless.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.EnumSet;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The console pane of the main window compiles and runs a program and shows its output. */
class ConsoleOutputPaneTest {

    @Test
    void compilesAndRunsAProgramInTheConsoleTab(@TempDir Path dir) throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        // The program prints hello plus its first argument, then text holding a CR LF pair and a
        // bare LF.
        File source = Files.writeString(dir.resolve("Hello.java"),
                "public class Hello {\n"
                + "    public static void main(String[] args) {\n"
                + "        System.out.println(\"hello \" + args[0]);\n"
                + "        System.out.print(\"second\\r\\nthird\\n\");\n"
                + "    }\n"
                + "}\n").toFile();
        AppContext app = TestWindows.shownMainWindow();
        try {
            ConsolePanel console = app.consolePanel;
            assertNotNull(console);
            // Tab 1 is selected before the run; at the end the console pane must be the selected
            // tab.
            SwingUtilities.invokeAndWait(() -> app.bottomTabs.setSelectedIndex(1));
            boolean[] compiled = new boolean[1];
            SwingUtilities.invokeAndWait(() -> {
                // The editor opens on the source with no open flags; prepare compiles at the
                // editor's default level and returns whether it succeeded, and start runs Hello
                // with world as its only argument.
                DisplayOptions editor = DisplayOptions.openEditor(source.getPath(), -1,
                        EnumSet.noneOf(OpenFlag.class), app, 0L, -1);
                compiled[0] = DisplayOptions.prepare(editor.getDefaultLevel(), null, editor, "", app, null);
                DisplayOptions.start(dir.resolve("Hello.class").toString(), "Hello", 3, 0, StandardCharsets.UTF_8,
                        null, source, editor, "world", app, null, EnumSet.of(CheckFlag.CHECKED));
            });
            assertTrue(compiled[0]);
            assertTrue(new File(dir.toFile(), "Hello.class").isFile());
            // Waiting for the line third means every earlier line of the output is in by then.
            List<String> text = TestConsoles.waitForLine(console, "third");
            assertTrue(text.contains("hello world"), text.toString());
            // a CR LF pair is one line end
            assertEquals(List.of("hello world", "second", "third"), text.subList(text.size() - 3, text.size()));
            SwingUtilities.invokeAndWait(() -> {
                // the run brought the console tab to the front
                assertSame(app.consolePane, app.bottomTabs.getSelectedComponent());
            });
        } finally {
            SwingUtilities.invokeAndWait(app::dispose);
        }
    }

    @Test
    void compileErrorsAreLinesThatLeadToTheSource(@TempDir Path dir) throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        File source = Files.writeString(dir.resolve("Broken.java"),
                "public class Broken {\n    int x = ;\n}\n").toFile();
        ConsolePanel console = TestConsoles.console();
        // Starts true so the check below fails if prepare reports success.
        boolean[] compiled = {true};
        SwingUtilities.invokeAndWait(() -> {
            DisplayOptions editor = DisplayOptions.openEditor(source.getPath(), -1,
                    EnumSet.noneOf(OpenFlag.class), null, 0L, -1);
            // Compiles at level 3 with a null window; the errors are awaited in the console from
            // TestConsoles.console.
            compiled[0] = DisplayOptions.prepare(3, null, editor, "", null, null);
        });
        assertFalse(compiled[0]);
        List<String> text = TestConsoles.waitFor(console,
                lines -> lines.stream().anyMatch(l -> l.contains("Broken.java:2:")), 10_000);
        // The loop keeps the last matching row, not the first.
        int row = -1;
        for (int i = 0; i < text.size(); i++) {
            if (text.get(i).contains("Broken.java:2:")) {
                row = i;
            }
        }
        assertTrue(row >= 0, text.toString());
        int errorRow = row;
        SwingUtilities.invokeAndWait(() -> {
            ConsoleView view = console.getModel();
            assertTrue(view.isSelectable(errorRow));
            try {
            FileLocation location = DisplayOptions.parseLocation(view.getLine(errorRow));
            assertEquals(2, location.getLine());
            assertEquals(source.getCanonicalPath(), new File(location.getFile()).getCanonicalPath());
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    void writtenTextBecomesLinesAcrossWrites() throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        ConsolePanel[] built = new ConsolePanel[1];
        SwingUtilities.invokeAndWait(() -> {
            ConsolePanel console = new ConsolePanel("c", "c", "c");
            // The writes split a CR from its LF and a word across calls; the console must still
            // end one line at the CR LF and join tw with o.
            console.write("one\r", StandardCharsets.UTF_8, 0);
            console.write("\ntw", StandardCharsets.UTF_8, 0);
            // Offset 0 and count 8 cover the whole array of o\nthree\n.
            console.write("o\nthree\n".toCharArray(), 0, 8, StandardCharsets.UTF_8, 0);
            console.write("four\nfour b\nfive\n", StandardCharsets.UTF_8, 0);
            built[0] = console;
        });
        ConsolePanel console = built[0];
        assertEquals(List.of("one", "two", "three", "four", "four b", "five"), TestConsoles.lines(console));
        SwingUtilities.invokeAndWait(() -> {
            // the recent text begins at the last line written
            assertEquals("five\n", console.getRecentText());
            // from the first line on: the run of matching lines is selected
            console.start();
            // four.* matches four and four b, rows 3 and 4, and not the rows 2 and 5 around them.
            console.highlightMatches("four.*");
            ConsoleView view = console.getModel();
            assertTrue(view.isSelected(3) && view.isSelected(4));
            assertFalse(view.isSelected(2) || view.isSelected(5));
            // After reset the view holds zero lines.
            console.reset();
            assertEquals(0, view.lineCount());
        });
    }
}
