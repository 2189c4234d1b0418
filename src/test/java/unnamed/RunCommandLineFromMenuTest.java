/*
 * Drives the Tools menu's Run Command Line... item in a shown main window. The click runs later on
 * the event thread, and the test waits for the JOptionPane dialog. It then types a command that
 * runs a small Echo source through this JVM's java launcher, presses OK and waits for Echo's line
 * in the window's console panel. The window is disposed in finally even when a step fails.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Tools > Run Command Line... runs the command line typed into its dialog in the Console tab. */
class RunCommandLineFromMenuTest {

    @Test
    void theTypedCommandLineRunsInTheConsole(@TempDir Path dir) throws Exception {
        // Real windows are needed, so the test is skipped on a headless machine.
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        Path echo = Files.writeString(dir.resolve("Echo.java"),
                "public class Echo { public static void main(String[] a) {"
                + " System.out.println(\"menu: \" + String.join(\"|\", a)); } }\n");
        // The launcher of the JVM running the tests is used, so no java need be on the path.
        String java = new File(System.getProperty("java.home"), "bin/java").getPath();
        AppContext app = TestWindows.shownMainWindow();
        try {
            AbstractButton runItem = TestWindows.menuItem(TestWindows.menu(app, "Tools"), "Run Command Line...");
            // invokeLater keeps the test thread free to wait for the dialog the click opens.
            SwingUtilities.invokeLater(runItem::doClick);
            JDialog dialog = TestWindows.waitForWindow(JDialog.class,
                    shown -> TestWindows.find(shown.getContentPane(), JOptionPane.class) != null);
            assertNotNull(dialog);
            SwingUtilities.invokeAndWait(() -> {
                // The quoted launcher path stays one word even with spaces, and "two words" is one
                // argument, giving "menu: one|two words".
                TestWindows.find(dialog.getContentPane(), JTextField.class)
                        .setText("\"" + java + "\" " + echo + " one \"two words\"");
                JButton ok = TestWindows.find(dialog.getContentPane(), JButton.class);
                // The first button found must be OK, matched against the look-and-feel's own text
                // for it.
                assertEquals(UIManager.getString("OptionPane.okButtonText"), ok.getText());
                ok.doClick();
            });
            List<String> text = TestConsoles.waitForLine(app.consolePanel, "menu: one|two words");
            assertTrue(text.contains("menu: one|two words"), text.toString());
        } finally {
            SwingUtilities.invokeAndWait(app::dispose);
        }
    }
}
