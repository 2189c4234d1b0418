/*
 * Checks ConsolePanel.startLogging. Text written after the start goes to the log file and to a
 * PathChangeListener: onPathChanged gets each completed line, and onPathChangedDetails gets each
 * write as it came. Text written before the start is not logged. A second test points the log into
 * a path whose parent is a plain file, and expects a modal message while the console keeps showing
 * output.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The output of the console is teed to a log file and to a listener. */
class LogOutputToFileTest {

    @Test
    void linesWrittenAfterTheStartGoToTheFileAndTheListener(@TempDir Path dir) throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        File log = dir.resolve("out.log").toFile();
        List<String> lines = new ArrayList<>();
        List<String> chunks = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            ConsolePanel console = new ConsolePanel("c", "c", "c");
            // Written before logging starts, so neither the file nor the listener should see it.
            console.write("before\n", StandardCharsets.UTF_8, 0);
            console.startLogging(log, log.getPath(), 0, null, null, new PathChangeListener() {
                @Override
                public void onPathChanged(String name) {
                    lines.add(name);
                }

                @Override
                public void onPathChangedDetails(String path, StreamKind streamKind) {
                    chunks.add(path);
                }
            });
            console.write("first\nsec", StandardCharsets.UTF_8, 0);
            // The split write shows that lines are joined across writes: "sec" and "ond" give the
            // one line "second", while the details callback sees each write as it came.
            console.write("ond\n", StandardCharsets.UTF_8, 0);
            // The model is closed before the file is read, so the test reads the finished log.
            console.getModel().close();
        });
        assertEquals(List.of("first", "second"), lines);
        assertEquals(List.of("first\nsec", "ond\n"), chunks);
        assertEquals(List.of("first", "second"), Files.readAllLines(log.toPath(), StandardCharsets.UTF_8));
    }

    @Test
    void aFolderThatCannotBeWrittenGivesAMessage(@TempDir Path dir) throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        // a file stands where the log's folder should be
        File log = new File(Files.writeString(dir.resolve("plain"), "").toFile(), "out.log");
        ConsolePanel console = TestConsoles.console();
        // invokeLater rather than invokeAndWait, since a modal message would hold the call until
        // closed, and the test must first find it and close it.
        SwingUtilities.invokeLater(() -> console.startLogging(log, log.getPath(), 0, null, null, null));
        JDialog message = TestWindows.waitForWindow(JDialog.class, JDialog::isModal);
        assertNotNull(message, "a message about the log file");
        SwingUtilities.invokeAndWait(message::dispose);
        SwingUtilities.invokeAndWait(() -> console.write("still shown\n", StandardCharsets.UTF_8, 0));
        assertEquals(List.of("still shown"), TestConsoles.lines(console));
    }
}
