/*
 * Writes Greeter.java with a nested class that also has main and a top-level class without one. It
 * opens the file in an editor and runs it through FileOpener2.openFile with an argument string,
 * all on the event thread. The test then checks that every class was compiled, that Greeter ran
 * with the parsed arguments, and that the raw argument string is remembered for Greeter.class.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.EnumSet;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A source file is compiled, its class with a main method found and run with arguments. */
class RunProgramTest {

    @Test
    void compilesFindsTheMainClassAndRunsIt(@TempDir Path dir) throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        File source = Files.writeString(dir.resolve("Greeter.java"),
                "public class Greeter {\n"
                + "    static class Inner { public static void main(String[] a) { } }\n"
                + "    public static void main(String[] args) {\n"
                + "        System.out.println(\"args: \" + String.join(\",\", args));\n"
                + "    }\n"
                + "}\n"
                + "class GreeterHelper { }\n").toFile();
        // A one-element array lets the event-thread task hand back the console it creates.
        ConsolePanel[] console = new ConsolePanel[1];
        SwingUtilities.invokeAndWait(() -> {
            console[0] = new ConsolePanel("c", "c", "c");
            DisplayOptions editor = DisplayOptions.openEditor(source.getPath(), -1, EnumSet.noneOf(OpenFlag.class),
                    null, 0L, -1);
            // "one \"two three\"" splits into two arguments, printed joined by a comma as "one,two
            // three".
            FileOpener2.openFile(null, editor, source, -1, null, null, EnumSet.noneOf(RunFlag.class),
                    "one \"two three\"", 0);
        });
        // the nested class and the class without main were not offered: no chooser was needed
        assertTrue(new File(dir.toFile(), "Greeter$Inner.class").isFile());
        assertTrue(new File(dir.toFile(), "GreeterHelper.class").isFile());
        List<String> text = TestConsoles.waitForLine(console[0], "args: one,two three");
        assertTrue(text.contains("args: one,two three"), text.toString());
        // The string is stored as typed, quotes included.
        assertEquals("one \"two three\"", DisplayOptions.getDefaultArgs(new File(dir.toFile(), "Greeter.class")));
    }
}
