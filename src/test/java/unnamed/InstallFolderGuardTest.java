/*
 * Checks that ProjectFileGuard.confirmAccess lets a file outside the install root through at once,
 * but holds a file inside it until a warning dialog is answered. The confirm helper runs each
 * check on the event thread and returns its answer through a future, so the test thread can watch
 * for the dialog while the check is blocked. Main.initDirectories must run first so that
 * ProjectPaths.getRootDir names the install root.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A file in the install folder is let through only once the warning is confirmed; others at once. */
class InstallFolderGuardTest {

    @Test
    void warnsBeforeAFileInTheInstallFolderOnly(@TempDir Path dir) throws Exception {
        // Skipped without a display, because the inside case has to show a real MessageDialog.
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        Main.initDirectories();
        assertEquals(Boolean.TRUE, confirm(dir.resolve("outside.txt").toFile()).get(10, TimeUnit.SECONDS));

        CompletableFuture<Boolean> inside = confirm(new File(ProjectPaths.getRootDir(), "inside.txt"));
        MessageDialog warning = TestWindows.waitForWindow(MessageDialog.class, shown -> true);
        assertNotNull(warning);
        // Still empty here: the check waits on the dialog, so its future has not completed yet.
        assertNull(inside.getNow(null));
        SwingUtilities.invokeAndWait(() -> TestWindows.find(warning.getContentPane(), JButton.class).doClick());
        assertEquals(Boolean.TRUE, inside.get(10, TimeUnit.SECONDS));
    }

    private static CompletableFuture<Boolean> confirm(File file) {
        CompletableFuture<Boolean> allowed = new CompletableFuture<>();
        // The future completes only when confirmAccess returns, which for an inside file is after
        // the dialog's button is clicked.
        SwingUtilities.invokeLater(() -> allowed.complete(ProjectFileGuard.confirmAccess(null, file)));
        return allowed;
    }
}
