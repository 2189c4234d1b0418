package unnamed;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** B20: Search > Find in Files... searches the chosen file for the text and shows the line that matches. */
class FindInFilesTest {

    @Test
    void theSearchMenuShowsTheMatchingLineOfTheChosenFile(@TempDir Path dir) throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        File notes = Files.writeString(dir.resolve("notes.txt"), "alpha\nneedle here\nbeta\n").toFile();
        AppContext app = TestWindows.shownMainWindow();
        try {
            AbstractButton findItem = TestWindows.menuItem(TestWindows.menu(app, "Search"), "Find in Files...");
            SwingUtilities.invokeLater(findItem::doClick);
            JDialog dialog = TestWindows.waitForWindow(JDialog.class,
                    shown -> TestWindows.find(shown.getContentPane(), SearchDialog.class) != null);
            assertNotNull(dialog);
            SearchDialog search = TestWindows.find(dialog.getContentPane(), SearchDialog.class);
            SwingUtilities.invokeLater(() -> {
                TestWindows.find(search, RecentComboBox.class).setText("needle");
                search.setSelectedFiles(new File[] {notes});
                search.approveSelection();
            });
            TextDialog result = TestWindows.waitForWindow(TextDialog.class, shown -> true);
            assertNotNull(result);
            String[] text = new String[1];
            SwingUtilities.invokeAndWait(() -> {
                text[0] = TestWindows.find(result.getContentPane(), JTextArea.class).getText();
                result.dispose();
            });
            assertTrue(text[0].contains("needle here"), text[0]);
            assertTrue(text[0].contains(notes.getPath()), text[0]);
        } finally {
            SwingUtilities.invokeAndWait(app::dispose);
        }
    }
}
