/*
 * Each test opens two documents in a fresh AppContext and reaches the "Select Window..." chooser
 * through the Window menu. Second.txt, opened last, starts in front. One test picks entry 0 and
 * clicks the chooser's button, and First.txt must come to the front. The other selects entry 0 but
 * closes the window, and Second.txt must stay in front. The helpers do all Swing reads and actions
 * on the event thread, poll until the chooser hides, then drain the event queue before the front
 * window is read.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import solsavo.tool.SolsaVoDialog;

/**
 * The Window menu's "Select Window..." lists the files of the document windows in a
 * ListChooser; the one chosen comes to the front, and closing the list leaves the windows as
 * they are.
 */
class PickFromListTest {
    /**
     * Stays null when the headless assumption skips setup, which is why close checks for null.
     */
    private AppContext app;
    private File first;
    private File second;

    @BeforeEach
    void openTwoDocuments(@TempDir Path dir) throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        first = Files.writeString(dir.resolve("First.txt"), "class First {\n}\n").toFile();
        second = Files.writeString(dir.resolve("Second.txt"), "class Second {\n}\n").toFile();
        SwingUtilities.invokeAndWait(() -> {
            app = new AppContext();
            app.setVisible(true);
            // Opening the two files in this order leaves Second.txt as the selected frame.
            app.openFiles(List.of(first, second), false, -1);
        });
    }

    @AfterEach
    void close() throws Exception {
        if (app != null) {
            SwingUtilities.invokeAndWait(app::dispose);
        }
    }

    @Test
    void theChosenFileComesToTheFront() throws Exception {
        assertEquals("Second.txt", selectedTitle());
        // The list entry's file is compared in canonical form.
        File firstFile = first.getCanonicalFile();
        SolsaVoDialog chooser = openChooser();
        SwingUtilities.invokeAndWait(() -> {
            JList<?> list = TestWindows.find(chooser, JList.class);
            assertEquals(2, list.getModel().getSize());
            // Entry 0 must be First.txt, even though Second.txt is the one in front.
            assertEquals(firstFile, ((PathLabel) list.getModel().getElementAt(0)).getFile());
            list.setSelectedIndex(0);
            // The click goes to the first JButton found inside the chooser's DialogButton.
            TestWindows.find(TestWindows.find(chooser, DialogButton.class), JButton.class).doClick();
        });
        waitUntilHidden(chooser);
        assertEquals("First.txt", selectedTitle());
    }

    @Test
    void closingTheListChoosesNothing() throws Exception {
        SolsaVoDialog chooser = openChooser();
        SwingUtilities.invokeAndWait(() -> {
            TestWindows.find(chooser, JList.class).setSelectedIndex(0);
            // A WINDOW_CLOSING event is sent after a selection is made, which shows that closing
            // does not apply the selection.
            chooser.dispatchEvent(new WindowEvent(chooser, WindowEvent.WINDOW_CLOSING));
        });
        waitUntilHidden(chooser);
        assertEquals("Second.txt", selectedTitle());
    }

    private String selectedTitle() throws Exception {
        // A one-element array carries the title out of the lambda that runs on the event thread.
        String[] title = new String[1];
        SwingUtilities.invokeAndWait(() -> {
            JInternalFrame selected = app.desktop.getSelectedFrame();
            title[0] = selected == null ? null : selected.getTitle();
        });
        return title[0];
    }

    /** Clicks "Select Window..." in the Window menu and waits for the list. */
    private SolsaVoDialog openChooser() throws Exception {
        SwingUtilities.invokeLater(() -> {
            JMenu windowMenu = TestWindows.menu(app, "Window");
            // The menu is marked selected while its item is looked up, as when a user opens it,
            // and is deselected before the click.
            windowMenu.setSelected(true);
            AbstractButton select = TestWindows.findMenuItem(windowMenu, "Select Window...");
            windowMenu.setSelected(false);
            assertNotNull(select);
            assertTrue(select.isEnabled());
            select.doClick();
        });
        SolsaVoDialog dialog = TestWindows.waitForWindow(SolsaVoDialog.class,
                shown -> TestWindows.find(shown, JList.class) != null);
        // waitForWindow gives null when no matching dialog appears, so that case fails here with a
        // message.
        if (dialog == null) {
            throw new AssertionError("the list did not show");
        }
        return dialog;
    }

    private static void waitUntilHidden(Window window) throws Exception {
        // Polls up to 100 times at 50 ms, about five seconds, for the chooser to hide.
        for (int i = 0; i < 100 && window.isShowing(); i++) {
            Thread.sleep(50);
        }
        assertFalse(window.isShowing());
        // Then drains the event queue, so work queued when the chooser closed has run before the
        // caller reads the front window.
        SwingUtilities.invokeAndWait(() -> {
        });
    }
}
