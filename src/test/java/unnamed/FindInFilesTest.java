/*
 * Drives Find in Files through the Search menu of a shown main window and checks the dialogs it
 * opens. showSearch sets the clipboard, clicks the menu item on the event thread and waits for the
 * JDialog holding the SearchDialog. Each test then picks a file and approves, and waits for a
 * TextDialog with the results or, for a bad pattern, an error message. Swing state is read and
 * changed inside event-thread tasks, while waiting for windows happens on the test thread.
 * settledBounds lets the window manager finish before the result window's bounds are checked.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.StringSelection;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Search > Find in Files... opens the search dialog, not modal, with the clipboard's text as
 * its pattern; it searches the chosen file and shows the line that matches; shown again, the same
 * dialog keeps the patterns searched for. A result longer than the screen is shown whole in a window
 * that fits the screen, frame included, at every search; a regular expression that does not compile
 * is reported and searches nothing.
 */
class FindInFilesTest {

    @Test
    void theSearchMenuShowsTheMatchingLineOfTheChosenFile(@TempDir Path dir) throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        // Only the middle line holds the pattern, so the result must show that line together with
        // the file's path.
        File notes = Files.writeString(dir.resolve("notes.txt"), "alpha\nneedle here\nbeta\n").toFile();
        AppContext app = TestWindows.shownMainWindow();
        try {
            AbstractButton findItem = TestWindows.menuItem(TestWindows.menu(app, "Search"), "Find in Files...");
            SearchDialog search = showSearch(findItem, "needle");
            SwingUtilities.invokeAndWait(() -> {
                assertFalse(search.getDialog().isModal());
                assertEquals("needle", search.getPattern());
                search.setSelectedFiles(new File[] {notes});
                search.approveSelection();
            });
            // Any TextDialog that appears is taken as the result.
            TextDialog result = TestWindows.waitForWindow(TextDialog.class, shown -> true);
            assertNotNull(result);
            String[] text = new String[1];
            SwingUtilities.invokeAndWait(() -> {
                text[0] = TestWindows.find(result.getContentPane(), JTextArea.class).getText();
                result.dispose();
            });
            assertTrue(text[0].contains("needle here"), text[0]);
            assertTrue(text[0].contains(notes.getPath()), text[0]);

            // Shown again with new clipboard text, the menu brings back the same SearchDialog, now
            // with the new pattern and the earlier one among its recent items.
            SearchDialog again = showSearch(findItem, "other");
            assertSame(search, again);
            SwingUtilities.invokeAndWait(() -> {
                assertEquals("other", again.getPattern());
                assertTrue(List.of(TestWindows.find(again, RecentComboBox.class).getRecentItems()).contains("needle"));
                again.cancelSelection();
            });
        } finally {
            SwingUtilities.invokeAndWait(app::dispose);
        }
    }

    @Test
    void moreMatchesThanFitOnTheScreenAreAllShownInAWindowThatFitsIt(@TempDir Path dir) throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        // Three hundred numbered lines, each ending in a semicolon, so that looking for needle 1;
        // can never succeed inside needle 10; or needle 100;.
        String lines = IntStream.rangeClosed(1, 300).mapToObj(i -> "needle " + i + ";\n").collect(Collectors.joining());
        File notes = Files.writeString(dir.resolve("notes.txt"), lines).toFile();
        // The screen area open to windows; each result window's bounds, frame included, must lie
        // wholly inside it.
        Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        AppContext app = TestWindows.shownMainWindow();
        try {
            // the first search and the next: each result window, frame included, ends within the screen
            for (int run = 0; run < 2; run++) {
                SearchDialog search = showSearch(TestWindows.menuItem(TestWindows.menu(app, "Search"), "Find in Files..."), "needle");
                SwingUtilities.invokeAndWait(() -> {
                    search.setSelectedFiles(new File[] {notes});
                    search.approveSelection();
                });
                TextDialog result = TestWindows.waitForWindow(TextDialog.class, shown -> true);
                assertNotNull(result);
                // Read only once the bounds stop changing, since the window manager may still move
                // or resize the window just after it appears.
                Rectangle bounds = settledBounds(result);
                assertTrue(screen.contains(bounds), bounds + " " + screen);
                SwingUtilities.invokeAndWait(() -> {
                    String text = TestWindows.find(result.getContentPane(), JTextArea.class).getText();
                    for (int i = 1; i <= 300; i++) {
                        assertTrue(text.contains("needle " + i + ";"), "line " + i);
                    }
                    result.dispose();
                });
            }
        } finally {
            SwingUtilities.invokeAndWait(app::dispose);
        }
    }

    @Test
    void aRegularExpressionThatDoesNotCompileIsReportedAndSearchesNothing(@TempDir Path dir) throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        // The file holds the pattern's own text, so a search that ran anyway as plain text would
        // have a line to show.
        File notes = Files.writeString(dir.resolve("notes.txt"), "nee(dle\n").toFile();
        AppContext app = TestWindows.shownMainWindow();
        try {
            SearchDialog search = showSearch(TestWindows.menuItem(TestWindows.menu(app, "Search"), "Find in Files..."), "nee(dle");
            SwingUtilities.invokeAndWait(() -> {
                // the boxes' labels are blank: the second is the regular-expression box
                Stream.of(search.getPanel().getComponents()).filter(JCheckBox.class::isInstance)
                        .map(JCheckBox.class::cast).skip(1).findFirst().orElseThrow().doClick();
                // Confirms the click reached the right box before the file is chosen.
                assertTrue(search.isRegex());
                search.setSelectedFiles(new File[] {notes});
            });
            // The approval is queued with invokeLater and reports back through the latch and the
            // reference, so the test thread stays free to find and close the message.
            AtomicReference<Throwable> thrown = new AtomicReference<>();
            CountDownLatch done = new CountDownLatch(1);
            SwingUtilities.invokeLater(() -> {
                try {
                    search.approveSelection();
                } catch (Throwable t) {
                    thrown.set(t);
                } finally {
                    done.countDown();
                }
            });
            // Any dialog whose content holds a JOptionPane is taken as the message.
            JDialog message = TestWindows.waitForWindow(JDialog.class,
                    shown -> TestWindows.find(shown.getContentPane(), JOptionPane.class) != null);
            assertNotNull(message);
            SwingUtilities.invokeAndWait(() -> {
                JOptionPane pane = TestWindows.find(message.getContentPane(), JOptionPane.class);
                assertEquals(JOptionPane.ERROR_MESSAGE, pane.getMessageType());
                assertTrue(String.valueOf(pane.getMessage()).contains("nee(dle"), String.valueOf(pane.getMessage()));
                message.dispose();
            });
            // The approval must return within ten seconds after the message is closed, and without
            // throwing.
            assertTrue(done.await(10, TimeUnit.SECONDS));
            assertNull(thrown.get());
            // No result window is showing, so the bad pattern searched nothing.
            assertTrue(Stream.of(Window.getWindows()).noneMatch(w -> w instanceof TextDialog && w.isShowing()));
        } finally {
            SwingUtilities.invokeAndWait(app::dispose);
        }
    }

    /** The window's bounds, frame included, once the window manager has left them unchanged for half a second. */
    private static Rectangle settledBounds(Window window) throws Exception {
        // Slot 0 holds the previous reading and slot 1 the newest.
        Rectangle[] bounds = new Rectangle[2];
        // Polls every 100 ms, at most 50 times, about five seconds, and stops once five readings
        // in a row equal the one before; if the limit comes first, the last bounds read are
        // returned anyway.
        for (int i = 0, same = 0; i < 50 && same < 5; i++) {
            Thread.sleep(100);
            // For a top-level window getBounds is in screen coordinates and includes the frame.
            SwingUtilities.invokeAndWait(() -> bounds[1] = window.getBounds());
            same = bounds[1].equals(bounds[0]) ? same + 1 : 0;
            bounds[0] = bounds[1];
        }
        return bounds[0];
    }

    /** Puts the text on the clipboard, chooses the menu item and waits for the search dialog. */
    private static SearchDialog showSearch(AbstractButton findItem, String clipboard) throws Exception {
        // The dialog takes its pattern from the clipboard, so the text is set before the click.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(clipboard), null);
        // Queued rather than run with invokeAndWait, so this thread goes on to wait for the dialog
        // even if the click does not return at once.
        SwingUtilities.invokeLater(findItem::doClick);
        JDialog dialog = TestWindows.waitForWindow(JDialog.class,
                shown -> TestWindows.find(shown.getContentPane(), SearchDialog.class) != null);
        assertNotNull(dialog);
        return TestWindows.find(dialog.getContentPane(), SearchDialog.class);
    }
}
