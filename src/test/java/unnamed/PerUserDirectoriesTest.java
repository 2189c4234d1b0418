/*
 * Checks the static folder setup of AppDirs. resolvePath accepts an absolute root, returning null,
 * and creates the root with cache, log and data folders inside it. It refuses a relative root with
 * a non-null result and creates nothing. setWorkDir creates a missing work folder and its
 * subfolder.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PerUserDirectoriesTest {

    @Test
    void aGivenRootIsMadeWithItsFolders(@TempDir Path dir) {
        File root = dir.resolve("settings").toFile();

        // A null result means the root was accepted, which the checks below confirm on disk.
        assertNull(AppDirs.resolvePath(root.getPath()));

        assertEquals(root, AppDirs.getRootDir());
        assertTrue(root.isDirectory());
        for (File folder : new File[] {AppDirs.getCacheDir(), AppDirs.getLogDir(), AppDirs.getDataDir()}) {
            assertNotNull(folder);
            assertTrue(folder.isDirectory());
            // Each of the three folders must sit inside the chosen root.
            assertTrue(folder.toPath().startsWith(root.toPath()));
        }
    }

    @Test
    void aRelativeRootIsRefused() {
        File relative = new File("per-user-" + System.nanoTime());

        assertNotNull(AppDirs.resolvePath(relative.getPath()));
        assertFalse(relative.exists());
    }

    @Test
    void theWorkFolderIsMadeWhenMissing(@TempDir Path dir) {
        File work = dir.resolve("work").toFile();

        // With null as the second argument, the call reports success after creating the missing
        // folder.
        assertTrue(AppDirs.setWorkDir(work.getPath(), null));

        assertTrue(work.isDirectory());
        assertEquals(work, AppDirs.getWorkDir());
        assertTrue(AppDirs.getSubDir().isDirectory());
    }
}
