/*
 * Builds the variables tree with a hand-made root and one child to check that expanding and
 * collapsing are recorded on the node. It shows a DebugPanel2 in a frame and sends a popup press
 * to its first row to check the menu's context. It also opens a file that does not exist for the
 * debugger and checks that only an alert appears. Swing calls run on the event thread, except that
 * the missing-file case is posted with invokeLater and the test thread polls for the dialog.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Path;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The debugger panel's variables tree (HandlerRegistry): its rows' expansion and their value menu; opening a missing file. */
class ValueTreeTest {

    @Test
    void expandingAndCollapsingARowIsKeptInItsNode() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            HandlerRegistry tree = new HandlerRegistry(false, true, true, "variables");
            SelectionNode<ArrayValue> root = new SelectionNode<>(null, null, true, true);
            DataNode<ArrayValue> list = root.add(null);
            // The child gives the list node something to show when expanded.
            list.add(null);
            tree.setRoot(root);
            TreePath path = new TreePath(new Object[] {root, list});

            tree.expandPath(path);
            assertTrue(list.isExpanded());
            tree.collapsePath(path);
            assertFalse(list.isExpanded());
        });
    }

    @Test
    void aPopupClickOnARowOfTheDebuggerPanelOpensTheValueMenuForThatRow() throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        DebugSession session = AppContext.getProjectView();
        JFrame frame = new JFrame();
        try {
            SwingUtilities.invokeAndWait(() -> {
                DebugPanel2 panel = new DebugPanel2();
                frame.add(panel);
                frame.setSize(700, 700);
                frame.setVisible(true);
                panel.setSession(session);
                HandlerRegistry tree = TestWindows.find(panel, HandlerRegistry.class);
                tree.getParent().setSize(300, 300);
                tree.setSize(300, 300);
                Rectangle row = tree.getRowBounds(0);
                // The press is marked as a popup trigger with the right button, 2 px inside row 0;
                // the press alone opens the menu.
                tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, 0, 0, row.x + 2, row.y + 2, 1, true, MouseEvent.BUTTON3));

                MenuElement[] shown = MenuSelectionManager.defaultManager().getSelectedPath();
                // Only the popup itself is on the selected menu path.
                assertEquals(1, shown.length);
                ActionMenu2<?> menu = (ActionMenu2<?>) shown[0];
                MenuContext context = (MenuContext) menu.getTarget();
                assertSame(session, context.settings);
                assertSame(tree, context.viewer);
                // The menu's context path is the path of the row that was pressed.
                assertEquals(tree.getPathForRow(0), context.path);
                menu.setVisible(false);
            });
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    @Test
    void openingAMissingFileForTheDebuggerAlertsAndOpensNothing(@TempDir Path dir) throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        File missing = dir.resolve("Gone.java").toFile();
        // Window.getWindows still lists a disposed window until it is collected, so one more
        // window than before means the alert was the only window created.
        int windows = Window.getWindows().length;
        // The alert is modal and holds the event thread, so opening is posted with invokeLater and
        // the dialog is awaited from the test thread.
        SwingUtilities.invokeLater(() -> DebugPanel2.openFile(missing, null, null, null, 4));
        // Any showing dialog is accepted as the alert.
        JDialog alert = TestWindows.waitForWindow(JDialog.class, shown -> true);
        assertNotNull(alert);
        SwingUtilities.invokeAndWait(alert::dispose);
        SwingUtilities.invokeAndWait(() -> assertEquals(windows + 1, Window.getWindows().length));
    }
}
