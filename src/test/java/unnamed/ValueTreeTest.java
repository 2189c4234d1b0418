package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

/** The variables tree of the debugger panel (HandlerRegistry) and what its rows offer. */
class ValueTreeTest {

    @Test
    void expandingAndCollapsingARowIsKeptInItsNode() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            HandlerRegistry tree = new HandlerRegistry(false, true, true, "variables");
            SelectionNode<String> root = new SelectionNode<>("frame", null, true, true);
            DataNode<String> list = root.add("list");
            list.add("first");
            tree.setRoot(root);
            TreePath path = new TreePath(new Object[] {root, list});

            tree.expandPath(path);
            assertTrue(list.isExpanded());
            tree.collapsePath(path);
            assertFalse(list.isExpanded());
        });
    }
}
