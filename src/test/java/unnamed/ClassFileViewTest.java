/*
 * Compiles a one-method class with the system Java compiler into a temporary folder, opens the
 * class file in the main window and reads the text of the editor pane that shows it. That text
 * must start with the class name, then hold each method under its name and descriptor, followed by
 * its instruction offsets.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;
import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** L5: a class file opened in the main window shows its methods with their bytecode disassembled. */
class ClassFileViewTest {

    @Test
    void openedClassFileShowsItsMethodsDisassembled(@TempDir Path dir) throws Exception {
        Path source = Files.writeString(dir.resolve("Twice.java"), "class Twice { static int twice(int x) { return x + x; } }");
        // A zero exit code from javac means Twice.class was written into the same folder.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir.toString(), source.toString()));
        File classFile = dir.resolve("Twice.class").toFile();

        AppContext app = TestWindows.mainWindow();
        String[] shown = new String[1];
        // The frame and editor are read on the event thread, and the window is disposed there
        // before the text is checked.
        SwingUtilities.invokeAndWait(() -> {
            app.openFiles(List.of(classFile), true, -1);
            JInternalFrame frame = app.desktop.getAllFrames()[0];
            shown[0] = ((EditorPane) ((DesktopFrame) frame).getWindow().getContentComponent().getComponent(0))
                    .text.getText();
            app.dispose();
        });
        String text = shown[0];
        assertTrue(text.startsWith("Twice\n"), text);
        // twice: iload_0 iload_0 iadd ireturn, at offsets 0 to 3
        int method = text.indexOf("\ntwice(I)I\n");
        assertTrue(method > 0, text);
        // The listing is the text right after the descriptor line, so it must begin with offset 0.
        String listing = text.substring(method + "\ntwice(I)I\n".length());
        assertTrue(listing.startsWith("0") && listing.contains("1") && listing.contains("2") && listing.contains("3"), text);
        // The constructor the compiler adds is listed too, under <init>()V.
        assertTrue(text.contains("\n<init>()V\n"), text);
    }
}
