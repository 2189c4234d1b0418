package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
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

/** D16: a command line runs in the console; a failing command is run again as often as asked. */
class RunCommandLineTest {

    private static String java() {
        return new File(System.getProperty("java.home"), "bin/java").getPath();
    }

    @Test
    void runsTheCommandWithQuotedWordsInTheConsole(@TempDir Path dir) throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        Path echo = Files.writeString(dir.resolve("Echo.java"),
                "public class Echo { public static void main(String[] a) {"
                + " System.out.println(a.length + \" words: \" + String.join(\"|\", a)); } }\n");
        ConsolePanel[] console = new ConsolePanel[1];
        SwingUtilities.invokeAndWait(() -> console[0] = new ConsolePanel("c", "c", "c"));
        new ProcessLauncher("\"" + java() + "\" " + echo + " first \"second word\"", 0, 1024, false, 0L, 0).run();
        List<String> text = RunProgramTest.waitFor(console[0], "2 words: first|second word");
        assertTrue(text.contains("2 words: first|second word"), text.toString());
    }

    @Test
    void aFailingCommandIsRetried(@TempDir Path dir) throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        Path fail = Files.writeString(dir.resolve("Fail.java"),
                "public class Fail { public static void main(String[] a) {"
                + " System.out.println(\"attempt\"); System.exit(3); } }\n");
        ConsolePanel[] console = new ConsolePanel[1];
        SwingUtilities.invokeAndWait(() -> console[0] = new ConsolePanel("c", "c", "c"));
        new ProcessLauncher(java() + " " + fail, 0, 1024, false, 0L, 2).run();
        long end = System.currentTimeMillis() + 60_000;
        List<String> text = RunProgramTest.lines(console[0]);
        while (text.size() < 3 && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            text = RunProgramTest.lines(console[0]);
        }
        Thread.sleep(2000);
        // once, and twice again
        assertEquals(List.of("attempt", "attempt", "attempt"), RunProgramTest.lines(console[0]));
    }
}
