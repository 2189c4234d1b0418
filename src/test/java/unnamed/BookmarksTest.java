/*
 * Checks the bookmarked folders that EntryManager keeps. The first test adds a folder through the
 * edit dialog, confirms it with the dialog's default button and checks the listener call, the
 * stored entry, and that getPath and setPath carry the entry to a fresh manager. The second test
 * stores a bookmarks line through AppSettings in a throwaway preferences node and parses it back.
 * The third test adds the main window's browsed folder through the Tools menu. The dialogs are
 * modal, so they are opened with invokeLater and confirmed from this thread once waitForEditDialog
 * has found them.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.GraphicsEnvironment;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Bookmarked folders: a folder added through the EntryManager's edit dialog is in force, told to
 * the listeners, and comes back from the line the main window keeps between runs.
 */
class BookmarksTest {

    @Test
    void addsABookmarkThroughTheEditDialog(@TempDir Path dir) throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        Path folder = Files.createDirectory(dir.resolve("work"));
        EntryManager manager = new EntryManager(new FileChooserPicker(), "", "", "", SourceType.DIRECTORY);
        List<Entry[]> told = new ArrayList<>();
        // The listener receives the entry array on each change, and the list collects those calls.
        manager.addChangeListener(told::add);

        CountDownLatch done = new CountDownLatch(1);
        // addEntry shows the modal edit dialog and returns only after it closes, so it runs from
        // the event queue and counts the latch down afterwards.
        SwingUtilities.invokeLater(() -> {
            manager.addEntry(null, "work", folder.toString());
            done.countDown();
        });
        EntryEditDialog dialog = waitForEditDialog();
        // The default button confirms the dialog with the label and folder given to addEntry.
        SwingUtilities.invokeLater(() -> dialog.getRootPane().getDefaultButton().doClick());
        assertEquals(true, done.await(10, TimeUnit.SECONDS));

        assertEquals(1, told.size());
        Entry[] entries = manager.getEntries();
        assertEquals(1, entries.length);
        assertEquals("work", entries[0].getLabel());
        assertEquals(folder.toString(), entries[0].getCommand());

        // A manager with no picker, rebuilt from the saved path line, gets the same label and
        // folder back.
        EntryManager nextRun = new EntryManager(null, "", "", "", SourceType.DIRECTORY);
        nextRun.setPath(manager.getPath());
        assertEquals("work", nextRun.getEntries()[0].getLabel());
        assertEquals(folder.toString(), nextRun.getEntries()[0].getCommand());
    }

    @Test
    void mainWindowSettingsKeepTheBookmarksLine() throws Exception {
        // A uniquely named node keeps the test away from real settings and from earlier runs, and
        // the finally block removes it.
        Preferences node = Preferences.userRoot().node("unnamed-test-" + System.nanoTime());
        try {
            AppSettings settings = new AppSettings(node);
            // The line holds label and folder pairs separated by commas. The Java string puts a
            // single backslash before the comma inside the first label, a,b.
            settings.bookmarks = "a\\,b,/tmp/x,c,/tmp/y";
            settings.save();
            assertEquals("a\\,b,/tmp/x,c,/tmp/y", new AppSettings(node).bookmarks);

            EntryManager manager = new EntryManager(null, "", "", "", SourceType.DIRECTORY);
            manager.setPath(new AppSettings(node).bookmarks);
            // When parsed back, the escaped comma stays in the label, so the first entry is a,b
            // and the second entry's folder is /tmp/y.
            assertEquals("a,b", manager.getEntries()[0].getLabel());
            assertEquals("/tmp/y", manager.getEntries()[1].getCommand());
        } finally {
            node.removeNode();
        }
    }

    @Test
    void mainWindowMenuBookmarksTheBrowsersFolder(@TempDir Path dir) throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        Path folder = Files.createDirectory(dir.resolve("browsed"));
        AppContext app = TestWindows.shownMainWindow();
        // Points the main window's file browser at the new folder, which the menu item then
        // bookmarks.
        SwingUtilities.invokeAndWait(() -> app.fileChooser.navigateTo(folder.toFile()));
        try {
            int before = app.fileChooser.getBookmarks().getEntries().length;
            SwingUtilities.invokeLater(() -> {
                JMenu toolsMenu = TestWindows.menu(app, "Tools");
                AbstractButton item = TestWindows.findMenuItem(toolsMenu, "Bookmark Current Folder...");
                // If the menu item is missing, no dialog opens and waitForEditDialog fails the
                // test.
                if (item != null) {
                    item.doClick();
                }
            });
            EntryEditDialog dialog = waitForEditDialog();
            SwingUtilities.invokeAndWait(() -> dialog.getRootPane().getDefaultButton().doClick());
            // Lets any work queued by the confirmed dialog run before the entries are read.
            SwingUtilities.invokeAndWait(() -> {
            });

            Entry[] entries = app.fileChooser.getBookmarks().getEntries();
            assertEquals(before + 1, entries.length);
            // The new bookmark is added at the end, labelled with the folder's name and holding
            // its absolute path.
            Entry added = entries[entries.length - 1];
            assertEquals("browsed", added.getLabel());
            assertEquals(folder.toFile().getAbsolutePath(), added.getCommand());
            assertTrue(app.fileChooser.getPathText().contains(folder.toFile().getAbsolutePath()));
        } finally {
            SwingUtilities.invokeAndWait(app::dispose);
        }
    }

    /**
     * Waits for any EntryEditDialog to show and fails the test when none does.
     */
    private static EntryEditDialog waitForEditDialog() throws InterruptedException {
        EntryEditDialog dialog = TestWindows.waitForWindow(EntryEditDialog.class, shown -> true);
        assertNotNull(dialog, "the edit dialog did not show");
        return dialog;
    }
}
