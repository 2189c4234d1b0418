/*
 * Tests start ProcessLauncher with a command line built from this JVM's java launcher and a
 * one-file Java program written to a temporary folder. They then read what reaches the console
 * from TestConsoles.console(). They cover quoted arguments, running a failing command again as
 * many times as the last constructor argument says, and stopping a program still running when the
 * 3000 ms value given to the launcher runs out.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A command line runs in the console; a failing command is run again as often as asked. */
class RunCommandLineTest {

    /**
     * Path of the java launcher in the running JVM's home folder.
     */
    private static String java() {
        return new File(System.getProperty("java.home"), "bin/java").getPath();
    }

    @Test
    void runsTheCommandWithQuotedWordsInTheConsole(@TempDir Path dir) throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        Path echo = Files.writeString(dir.resolve("Echo.java"),
                "public class Echo { public static void main(String[] a) {"
                + " System.out.println(a.length + \" words: \" + String.join(\"|\", a)); } }\n");
        ConsolePanel console = TestConsoles.console();
        // The quoted second word arrives as one argument, so Echo prints a count of 2 and
        // "first|second word".
        new ProcessLauncher("\"" + java() + "\" " + echo + " first \"second word\"", 0, 1024, false, 0L, 0).run();
        List<String> text = TestConsoles.waitForLine(console, "2 words: first|second word");
        assertTrue(text.contains("2 words: first|second word"), text.toString());
    }

    @Test
    void aFailingCommandIsRetried(@TempDir Path dir) throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        Path fail = Files.writeString(dir.resolve("Fail.java"),
                "public class Fail { public static void main(String[] a) {"
                + " System.out.println(\"attempt\"); System.exit(3); } }\n");
        ConsolePanel console = TestConsoles.console();
        // Fail prints once and exits with status 3 on each run; with 2 as the last argument, three
        // runs are expected.
        new ProcessLauncher(java() + " " + fail, 0, 1024, false, 0L, 2).run();
        TestConsoles.waitFor(console, lines -> lines.size() >= 3, 60_000);
        // After three lines appear, two more seconds give any extra run time to print before the
        // exact list is checked.
        Thread.sleep(2000);
        // once, and twice again
        assertEquals(List.of("attempt", "attempt", "attempt"), TestConsoles.lines(console));
    }

    @Test
    void aCommandStillRunningAtItsTimeoutIsStopped(@TempDir Path dir) throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        Path sleep = Files.writeString(dir.resolve("Sleep.java"),
                "public class Sleep { public static void main(String[] a) throws Exception {"
                + " System.out.println(\"up\"); Thread.sleep(60_000); } }\n");
        ConsolePanel console = TestConsoles.console();
        // Sleep would wait 60 s, far past the 3000 ms given here.
        new ProcessLauncher(java() + " " + sleep, 0, 1024, false, 3000L, 0).run();
        TestConsoles.waitForLine(console, "up");
        // Looks among this JVM's descendant processes for one whose command line names Sleep; an
        // unreported command line counts as empty.
        BooleanSupplier sleeping = () -> ProcessHandle.current().descendants()
                .anyMatch(p -> p.info().commandLine().orElse("").contains("Sleep"));
        // Polls every 200 ms for up to 20 s for that process to be gone.
        long end = System.currentTimeMillis() + 20_000;
        while (sleeping.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(200);
        }
        assertFalse(sleeping.getAsBoolean());
    }
}
