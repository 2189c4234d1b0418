/*
 * Tests the handover between a second start and a running program through InstanceService and a
 * Preferences node. passToRunning fails while nothing listens and succeeds once listen has opened
 * a server for the window's callbacks. It fails again when the stored key is altered or the server
 * is closed. A handed-over file ends up open in the running window.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.prefs.Preferences;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A second start hands its file to the running program, which opens it. */
class SingleInstanceTest {

    /**
     * A node named by the current nanosecond time keeps each test's stored state apart, and
     * removeNode deletes it afterwards.
     */
    private final Preferences node = Preferences.userRoot().node("unnamed-test/instance-" + System.nanoTime());

    @AfterEach
    void removeNode() throws Exception {
        node.removeNode();
    }

    @Test
    void aSecondStartOpensItsFileInTheRunningWindow(@TempDir Path dir) throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        File source = Files.writeString(dir.resolve("Second.java"), "class Second {}\n").toFile();
        assertFalse(InstanceService.passToRunning(node, source.getPath()));

        AppContext app = TestWindows.shownMainWindow();
        // After listen, the node holds the "key" entry read below.
        ServerSocket server = InstanceService.listen(node, app.instanceCallbacks);
        assertNotNull(server);
        try {
            assertTrue(InstanceService.passToRunning(node, source.getPath()));
            // A handover without a file is accepted too.
            assertTrue(InstanceService.passToRunning(node, null));
            // The empty task lets events already queued by the handover run before the check in
            // the next task.
            SwingUtilities.invokeAndWait(() -> { });
            SwingUtilities.invokeAndWait(() -> assertTrue(AppContext.isOpen(source)));

            String key = node.get("key", null);
            // A key changed by a leading "0" is refused, and then the real key is put back.
            node.put("key", "0" + key);
            assertFalse(InstanceService.passToRunning(node, source.getPath()));
            node.put("key", key);

            server.close();
            assertFalse(InstanceService.passToRunning(node, source.getPath()));
        } finally {
            // Closing again in finally also covers a failure before the first close.
            server.close();
            SwingUtilities.invokeAndWait(app::dispose);
        }
    }
}
