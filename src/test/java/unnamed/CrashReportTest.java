/*
 * Runs Main.reportCrash with a fixed Java version and a thrown exception while standard error is
 * captured, then checks the text. The given version comes first, then the exception and its stack
 * trace, the project and application folders, the display configuration and the running Java
 * version.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** K7: an error that nothing caught is written with the facts of the program and the machine. */
class CrashReportTest {

    @Test
    void reportHasTheErrorTheJavaVersionAndTheFolders(@TempDir Path userDir) throws Exception {
        Main.initDirectories();
        assertNull(AppDirs.resolvePath(userDir.toString()));
        TestWindows.mainWindow();
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        PrintStream err = System.err;
        // Autoflush and UTF-8 here and in the decoding below, so the captured bytes give back the
        // report as written.
        System.setErr(new PrintStream(written, true, StandardCharsets.UTF_8));
        try {
            Main.reportCrash(new SystemInfoReporter(25, 0, 1), new IllegalStateException("broken on purpose"));
        } finally {
            // Restored in finally so a failing report does not leave standard error redirected for
            // later tests.
            System.setErr(err);
        }
        String report = written.toString(StandardCharsets.UTF_8);
        assertTrue(report.startsWith("Java 25.0.1\njava.lang.IllegalStateException: broken on purpose"), report);
        // The stack trace was filled in where the exception was made, inside this test, so its
        // frames name this class.
        assertTrue(report.contains("\tat unnamed.CrashReportTest."), report);
        assertTrue(report.contains(ProjectPaths.getRootDir().getAbsolutePath()), report);
        assertTrue(report.contains(AppDirs.getRootDir().getAbsolutePath()), report);
        assertTrue(report.contains(DisplayOptions.getDisplayConfig().toString()), report);
        // The report carries both the version handed to the reporter, 25.0.1, and that of the
        // runtime actually running.
        assertTrue(report.contains("Java " + System.getProperty("java.version")), report);
    }
}
