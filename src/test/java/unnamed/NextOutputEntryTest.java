package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.EnumSet;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Stepping to the next output entry selects a compiler message and opens its file at the line. */
class NextOutputEntryTest {

    @Test
    void stepsToTheCompilerMessagesAndOpensTheirFile(@TempDir Path dir) throws Exception {
        // Skipped where no display is available, since the test needs real windows.
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        File source = Files.writeString(dir.resolve("Twice.java"),
                "public class Twice {\n    int a = ;\n\n    int b = ;\n}\n").toFile();
        AppContext app = TestWindows.shownMainWindow();
        try {
            ConsolePanel console = app.consolePanel;
            SwingUtilities.invokeAndWait(() -> {
                console.write("plain output\n", null, 0);
                DisplayOptions editor = DisplayOptions.openEditor(source.getPath(), -1,
                        EnumSet.noneOf(OpenFlag.class), app, 0L, -1);
                assertFalse(DisplayOptions.prepare(3, null, editor, "", app, null));
            });
            // Waits up to ten seconds for at least three lines: the plain line plus at least two
            // more from the call above.
            TestConsoles.waitFor(console, lines -> lines.size() >= 3, 10_000);
            SwingUtilities.invokeAndWait(() -> {
                ConsoleView view = console.getModel();
                assertFalse(view.isSelectable(0));
                console.moveSelection(false);
                int first = view.getSelectedIndex();
                assertTrue(view.getLine(first).contains("Twice.java:2:"), view.getLine(first));
                console.moveSelection(false);
                assertTrue(view.getLine(view.getSelectedIndex()).contains("Twice.java:4:"));
                console.moveSelection(true);
                assertEquals(first, view.getSelectedIndex());
            });
            // An empty task drains the event queue, so work queued by the selection moves runs
            // before the open file is checked.
            SwingUtilities.invokeAndWait(() -> { });
            SwingUtilities.invokeAndWait(() -> {
                assertTrue(AppContext.isOpen(source));
                assertEquals(source.getName(), app.activeView.getTitle());
            });
        } finally {
            // Disposal runs on the event thread even when an assertion above fails.
            SwingUtilities.invokeAndWait(app::dispose);
        }
    }
}
