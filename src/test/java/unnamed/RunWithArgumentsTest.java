/*
 * Builds a RunConfigDialog for an Args program and an empty project in the temporary folder, and
 * loads settings naming the source and its arguments. It then finds the run button in the dialog's
 * DialogButton row and clicks it on the event thread. Args prints its argument count, the
 * arguments joined by '|' and the name of its working folder, so the expected console line checks
 * all three at once.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The run dialog runs the chosen file with its arguments, in the working folder, into the console. */
class RunWithArgumentsTest {

    /**
     * Depth-first search in component order, returning the first DialogButton at any depth, or
     * null when none is found.
     */
    private static DialogButton buttonRow(Container container) {
        for (Component component : container.getComponents()) {
            if (component instanceof DialogButton row) {
                return row;
            }
            if (component instanceof Container inner) {
                DialogButton row = buttonRow(inner);
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }

    @Test
    void runsTheChosenFileWithItsArguments(@TempDir Path dir) throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        Path source = Files.writeString(dir.resolve("Args.java"),
                "public class Args { public static void main(String[] a) {"
                + " System.out.println(a.length + \" args: \" + String.join(\"|\", a)"
                + " + \" in \" + new java.io.File(\"\").getAbsoluteFile().getName()); } }\n");
        File projectFile = Files.writeString(dir.resolve("demo" + Project.getSuffix()), "").toFile();
        Project project = Project.load(projectFile);
        assertNotNull(project);
        ConsolePanel console = TestConsoles.console();
        // Settings entries joined by StringUtil.join: "a" with the escaped source path, "b" with
        // the escaped argument string, and "c0".
        String settings = StringUtil.join(new String[] {
                "a" + StringUtil.escape(source.toString()),
                "b" + StringUtil.escape("first \"second word\""),
                "c0"});
        SwingUtilities.invokeAndWait(() -> {
            RunConfigDialog dialog = new RunConfigDialog(null, source.toFile(), project, null);
            dialog.loadSettings(settings);
            DialogButton row = buttonRow(dialog.getContentPane());
            assertNotNull(row);
            // getButton(null) must give the run button; the click starts the run before the dialog
            // is disposed.
            JButton run = row.getButton(null);
            assertNotNull(run);
            run.doClick();
            dialog.dispose();
        });
        // The temporary folder holds both the source and the project file, so its name is the
        // working folder expected.
        String expected = "2 args: first|second word in " + dir.getFileName();
        List<String> text = TestConsoles.waitForLine(console, expected);
        assertTrue(text.contains(expected), text.toString());
    }
}
