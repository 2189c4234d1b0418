/*
 * Opens a one-entry project in a shown main window, selects its Hello.java in the project tree and
 * clicks Run > Run File, all in one event-thread task. It then waits for the program's line in the
 * console panel and checks that Hello.class was written beside the source. Cleanup closes every
 * project and disposes the window.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Run > Run File compiles the file selected in the project tree and runs it in the Console tab. */
class RunFileFromMenuTest {

    @Test
    void runFileRunsTheSelectedSource(@TempDir Path dir) throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        // The project file, named "run" with the project suffix, lists Hello.java as its only
        // file.
        File projectFile = Files.writeString(dir.resolve("run" + Project.getSuffix()), "file.0=Hello.java\n").toFile();
        File source = Files.writeString(dir.resolve("Hello.java"),
                "public class Hello {\n"
                + "    public static void main(String[] args) {\n"
                + "        System.out.println(\"hello from the menu\");\n"
                + "    }\n"
                + "}\n").toFile();
        // Projects still registered are unregistered before the window opens.
        for (Project open : Project.getAll()) {
            open.unregister();
        }
        AppContext app = TestWindows.shownMainWindow();
        try {
            SwingUtilities.invokeAndWait(() -> {
                assertTrue(app.openFile(projectFile, app, true, true, true, true, false));
                // findPath gives the tree path of the source, so the menu item acts on that file.
                app.tree.setSelectionPath(app.tree.findPath(source));
                TestWindows.menuItem(TestWindows.menu(app, "Run"), "Run File").doClick();
            });
            List<String> text = TestConsoles.waitForLine(app.consolePanel, "hello from the menu");
            assertTrue(text.contains("hello from the menu"), text.toString());
            // The class file lands in the source's own folder.
            assertTrue(new File(dir.toFile(), "Hello.class").isFile());
        } finally {
            SwingUtilities.invokeAndWait(() -> {
                for (Project open : Project.getAll()) {
                    app.closeProject(open, false, true);
                }
                app.dispose();
            });
        }
    }
}
