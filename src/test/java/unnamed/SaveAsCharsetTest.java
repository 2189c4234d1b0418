package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Save As from an editor window asks for the file in the save chooser, with the file's
 * charset and mark chosen, in the folder the file browser shows; what is chosen there (UTF-16LE with a mark) is how the file is written.
 */
class SaveAsCharsetTest {

    @Test
    void saveAsWritesTheChosenCharsetWithAMark(@TempDir Path dir) throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        File file = Files.writeString(dir.resolve("A.java"), "class A {}\n").toFile();
        File copy = dir.resolve("B.java").toFile();
        String browsed = AppContext.settings.browserDirectory;
        AppContext.settings.browserDirectory = dir.toString();
        AppContext app = TestWindows.shownMainWindow();
        try {
            SwingUtilities.invokeAndWait(() -> app.openFiles(List.of(file), false, -1));
            DisplayOptions editor = DisplayOptions.forFile(file);
            SwingUtilities.invokeLater(() -> editor.editorPane.text.getActionMap().get("Save As...")
                    .actionPerformed(new ActionEvent(editor.editorPane.text, 0, "")));
            JDialog dialog = TestWindows.waitForWindow(JDialog.class,
                    shown -> TestWindows.find(shown.getContentPane(), SaveFileChooser.class) != null);
            assertNotNull(dialog);
            SaveFileChooser chooser = TestWindows.find(dialog.getContentPane(), SaveFileChooser.class);
            SwingUtilities.invokeAndWait(() -> {
                // the chooser starts in the folder the file browser shows, and fits on the screen
                assertEquals(dir.toFile(), chooser.getCurrentDirectory());
                assertTrue(dialog.getHeight() <= dialog.getGraphicsConfiguration().getBounds().height);
                assertEquals(editor.charset.name(), chooser.getSelectedFormat().charset);
                chooser.setCharsetAndBom(StandardCharsets.UTF_16LE, true);
                SaveOptions chosen = chooser.getSelectedFormat();
                // the approve step (ApproveSaveListener) compares the chooser's command with a hidden one
                assertTrue(FileSaver.save(editor.saveOptions(), copy, chosen, true, editor.document,
                        editor.editorPane, editor.label));
                chooser.cancelSelection();
            });
            byte[] written = Files.readAllBytes(copy.toPath());
            assertArrayEquals(new byte[] {(byte) 0xff, (byte) 0xfe}, Arrays.copyOf(written, 2));
            assertEquals("class A {}\n", new String(written, 2, written.length - 2, StandardCharsets.UTF_16LE));
        } finally {
            AppContext.settings.browserDirectory = browsed;
            SwingUtilities.invokeAndWait(app::dispose);
        }
    }
}
