/*
 * Checks the install layout step of ProjectPaths. Started normally, it takes the folder that Main
 * was loaded from as the install root. Given a folder with no main folder, it ends the process
 * with status 1. The failing case runs in a child JVM through the nested InitDirectories class, so
 * that exit does not end the test run.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class InstallLayoutTest {

    @Test
    void startTakesTheFolderOfTheProgramAsInstallRoot() throws Exception {
        Main.initDirectories();

        // The code source of Main is the class folder or archive it was loaded from, and that
        // location is the expected root.
        File classes = new File(Main.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        assertEquals(classes, ProjectPaths.getRootDir());
        assertEquals(classes.toURI(), ProjectPaths.getRootUri());
        assertTrue(ProjectPaths.getMainDir().isDirectory());
    }

    @Test
    void aMissingMainFolderEndsTheProgram(@TempDir Path dir) throws Exception {
        File missing = dir.resolve("missing").toFile();
        Process process = new ProcessBuilder(
                new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Djava.awt.headless=true",
                "-cp", System.getProperty("java.class.path"),
                InitDirectories.class.getName(), missing.getPath())
                .redirectErrorStream(true)
                .start();
        // Draining the merged output keeps the child from stalling on a full pipe before it can
        // exit.
        process.getInputStream().transferTo(java.io.OutputStream.nullOutputStream());
        assertTrue(process.waitFor(60, TimeUnit.SECONDS));
        assertEquals(1, process.exitValue());
    }

    /** Runs the install layout step on the folder named by the argument. */
    static final class InitDirectories {
        public static void main(String[] args) {
            ProjectPaths.initDirectories(new File(args[0]));
        }
    }
}
