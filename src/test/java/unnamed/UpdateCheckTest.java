/*
 * Launches stubs/UpdateServer.java as a separate java process that serves a temporary directory
 * holding a three-line announcement: version 2.0.1, a vendor and app version 1.0.0. pointAt sets
 * the server setting property to a page on it. The tests read the latest version, the announcement
 * text, the server info and the reporter's version and vendor from that file, check the 404 case,
 * and round-trip the update check counters through a fresh Preferences node. The property is
 * cleared after each test, so a test without pointAt sees no server.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.prefs.Preferences;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** K2, K5, K7: the update check's state; the update server's stand-in (stubs/) serves the announcement that the setting names. */
class UpdateCheckTest {

    @TempDir
    static Path site;

    private static Process server;
    private static int port;

    /** Starts the stand-in on a free loopback port, serving {@link #site}, as the README does. */
    @BeforeAll
    static void startServer() throws Exception {
        // The lines are read as the latest version, the vendor and the app version, in that order.
        Files.writeString(site.resolve("announcement.txt"), "2.0.1\nExample Vendor\n1.0.0\n");
        String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
        // With errors merged into the output, the first line read must be the port number; any
        // earlier output would make parseInt fail.
        server = new ProcessBuilder(java, "stubs/UpdateServer.java", site.toString()).redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8));
        // readLine blocks until the server prints its port.
        port = Integer.parseInt(out.readLine().trim());
    }

    @AfterAll
    static void stopServer() {
        server.destroy();
    }

    @AfterEach
    void clearSetting() {
        System.clearProperty(AnnouncementFetcher.SERVER_SETTING);
    }

    private static void pointAt(String page) {
        System.setProperty(AnnouncementFetcher.SERVER_SETTING, "http://127.0.0.1:" + port + "/" + page);
    }

    @Test
    void announcementAndLatestVersionComeFromTheServer() {
        // Before any pointAt, no server is set, so both calls give null.
        assertNull(Updater.fetchLatestVersion(), "no server set");
        assertNull(UpdateService.getServerInfo());

        pointAt("announcement.txt");
        assertEquals("2.0.1", Updater.fetchLatestVersion());
        ElementInfo info = new ElementInfo();
        assertTrue(new LogTailVariable("").resolveValue(false, info, null).startsWith("2.0.1\nExample Vendor"));
        // With true as the first argument, resolveValue fetches nothing and returns null.
        assertNull(new LogTailVariable("").resolveValue(true, info, null), "a dry run fetches nothing");
        ServerInfo server = UpdateService.getServerInfo();
        // The host keeps the port, and the path keeps its leading slash.
        assertEquals("127.0.0.1:" + port, server.getHost());
        assertEquals("/announcement.txt", server.getPath());
        assertEquals("Example Vendor", server.getVendor());

        SystemInfoReporter reporter = new SystemInfoReporter(25, 0, 1);
        assertEquals("1.0.0", reporter.getAppVersion());
        assertEquals("Example Vendor", reporter.getVendorName());
    }

    @Test
    void aPageTheServerLacksGivesNoVersionAndTellsWhy() {
        pointAt("missing.txt");
        assertNull(Updater.fetchLatestVersion());
        ElementInfo info = new ElementInfo();
        assertNull(new LogTailVariable("").resolveValue(false, info, null));
        // On a missing page, info.text carries the HTTP status.
        assertTrue(info.text.contains("404"), info.text);
        // Server info is still returned, but with no version.
        assertNull(UpdateService.getServerInfo().getVersion());
    }

    /** K2: the settings read the update check's counters when they load and keep them when they save. */
    @Test
    void settingsLoadAndKeepTheUpdateCheckState() throws Exception {
        // A node named after nanoTime is fresh on each run; it is removed in the finally block.
        Preferences node = Preferences.userRoot().node("unnamed-test-" + System.nanoTime());
        try {
            node.put("updateCheck", "a3\nc1200\nd3400\n");
            AppSettings settings = new AppSettings(node);
            String state = UpdateChecker.describeState();
            // the separators between the counters are hidden strings
            assertTrue(state.startsWith("3") && state.contains("1200") && state.endsWith("3400\n"), state);
            settings.save();
            // Saving writes back exactly the string that describeState gave.
            assertEquals(state, node.get("updateCheck", null));
        } finally {
            node.removeNode();
            // The checker's state is global, so it is reset to counters 0, -1 and 0 for later
            // tests.
            UpdateChecker.loadState("a0\nc-1\nd0\n");
        }
    }
}
