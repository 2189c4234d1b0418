/*
 * Starts a debug session of the Shapes program stopped at a given line through StoppedSession,
 * then checks how the variables tree and a tree viewer show the local object p and the array
 * sizes. Rows are filled only when their node is expanded, and each reads "name = value".
 * Expansion and row objects are kept across the next stop. A name the program lacks gives an error
 * node with no rows. Swing state is touched inside invokeAndWait, and an empty invokeAndWait after
 * a stop lets queued updates finish before the checks.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A stopped program's values open into rows of their fields and elements, drawn with icon and value. */
class ValueRowsTest {

    static final String SOURCE = String.join("\n",
            "public class Shapes {",
            "    static class Point { int x = 3; int y = 4; }",
            "    public static void main(String[] args) {",
            "        Point p = new Point();",
            "        int[] sizes = {5, 6};",
            "        System.out.println(p.x);",
            "        p.x = 9;",
            "        System.out.println(p.x);",
            "    }",
            "}",
            "");

    @TempDir
    Path dir;

    /**
     * The rows are the text of each child, in order.
     */
    static List<String> rows(DataNode<?> node) {
        List<String> rows = new ArrayList<>();
        for (DataNode<?> row : node.getChildren()) {
            rows.add(row.toString());
        }
        return rows;
    }

    /**
     * Returns the first child whose text starts with the prefix; it throws NoSuchElementException
     * when none does.
     */
    static DataNode<?> row(DataNode<?> node, String start) {
        return node.getChildren().stream().filter(row -> row.toString().startsWith(start)).findFirst().orElseThrow();
    }

    /**
     * The search is depth first and checks the root itself, so a root of the wanted type is
     * returned at once.
     */
    static <T extends Component> T find(Component root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        // A component that is not a container gives an empty array, which ends the recursion
        // there.
        for (Component child : root instanceof Container container ? container.getComponents() : new Component[0]) {
            T found = find(child, type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    void variablesOpenIntoFieldsAndElementsDrawnWithIconAndValue() throws Exception {
        try (StoppedSession stop = new StoppedSession(dir, "Shapes", SOURCE, 5)) {
            HandlerRegistry variables = new HandlerRegistry(false, false, false, "variables");
            SwingUtilities.invokeAndWait(() -> variables.setSession(stop.session));
            stop.runTo(6);
            SwingUtilities.invokeAndWait(() -> { });
            SwingUtilities.invokeAndWait(() -> {
                DataNode<?> root = (DataNode<?>) variables.getModel().getRoot();
                DataNode<?> point = row(root, "p = ");
                DataNode<?> sizes = row(root, "sizes = ");
                TreePath path = new TreePath(new Object[] {root, point});
                // point can open but has no rows yet, because its children are computed only when
                // it is expanded.
                assertTrue(!variables.getModel().isLeaf(point) && rows(point).isEmpty(), "computed when opened");
                variables.expandPath(path);
                variables.expandPath(new TreePath(new Object[] {root, sizes}));
                assertTrue(variables.isExpanded(path));
                assertEquals(List.of("x = 3", "y = 4"), rows(point));
                assertEquals(List.of("[0] = 5", "[1] = 6"), rows(sizes));
                // x holds an int, so its row is a leaf.
                assertTrue(variables.getModel().isLeaf(point.getChildAt(0)), "a field of a primitive value does not open");

                // The renderer is called unselected, expanded, not a leaf, for row 0, without
                // focus.
                JLabel drawn = (JLabel) variables.getCellRenderer().getTreeCellRendererComponent(variables, point,
                        false, true, false, 0, false);
                assertTrue(variables.getCellRenderer() instanceof FieldTreeCellRenderer);
                assertTrue(drawn.getText().startsWith("p = instance of Shapes$Point"), drawn.getText());
                assertNotNull(drawn.getIcon());
                drawn = (JLabel) variables.getCellRenderer().getTreeCellRendererComponent(variables,
                        point.getChildAt(0), false, false, true, 1, false);
                assertEquals("x = 3", drawn.getText());
                assertNotNull(drawn.getIcon());
            });
            stop.runTo(8);
            SwingUtilities.invokeAndWait(() -> { });
            SwingUtilities.invokeAndWait(() -> {
                DataNode<?> root = (DataNode<?>) variables.getModel().getRoot();
                DataNode<?> point = row(root, "p = ");
                assertTrue(variables.isExpanded(new TreePath(new Object[] {root, point})), "still open at the next stop");
                assertEquals(List.of("x = 9", "y = 4"), rows(point));
            });
        }
    }

    @Test
    void treeViewerOfAnObjectOpensIntoItsFieldsAndFollowsTheStop() throws Exception {
        try (StoppedSession stop = new StoppedSession(dir, "Shapes", SOURCE, 6)) {
            ViewerFactory factory = new ViewerFactory(stop.session);
            ViewerDebugContext first = stop.session.getContext();
            ViewEntry tree = factory.create(null, "p", null, first.evaluate("p", null, null, null, null, true).getValue(), first);
            SwingUtilities.invokeAndWait(() -> { });
            // The tree is found anywhere inside the viewer's main panel.
            JTree shown = find(tree.getOptions().getMainPanel(), JTree.class);
            DataNode<?> root = (DataNode<?>) shown.getModel().getRoot();
            assertEquals(List.of("x = 3", "y = 4"), rows(root));
            Object rowOfX = root.getChildAt(0);

            stop.runTo(8);
            ViewerDebugContext second = stop.session.getContext();
            // update hands the viewer p's new value and the new stop's context.
            factory.update(tree, second.evaluate("p", null, null, null, null, true).getValue(), null, second);
            SwingUtilities.invokeAndWait(() -> { });
            assertEquals(List.of("x = 9", "y = 4"), rows(root));
            // The row object for x is the same one as before the update.
            assertSame(rowOfX, root.getChildAt(0), "a field's row is kept, with its expansion, when its value changes");
        }
    }

    @Test
    void aNameTheProgramLacksGivesTheErrorNode() throws Exception {
        try (StoppedSession stop = new StoppedSession(dir, "Shapes", SOURCE, 6)) {
            // No variable named nosuch exists in the program.
            ExpressionNode missing = new ExpressionNode(stop.session.getEngine(), "nosuch");
            missing.prepare(stop.session.getContext());
            assertTrue(missing.presentation.getFlags().contains(FieldFlag.IS_ERROR));
            DataNode<ArrayValue> rows = new DataNode<>(null);
            // Evaluating the error node adds no rows but still marks the list complete.
            missing.evaluate(stop.session.getContext(), rows, false, false);
            assertEquals(0, rows.getChildCount());
            assertTrue(rows.isComplete());
        }
    }
}
