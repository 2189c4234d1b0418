/*
 * Runs a small program under the debugger and checks the viewers that ViewerFactory builds for its
 * values. Each test steps to the program's first stop, evaluates an expression there and creates a
 * viewer from the result. It then steps to the second stop and passes the new value to
 * factory.update. The viewers fill their Swing components on the event thread, so the tests flush
 * that thread with an empty invokeAndWait before reading the components. The helpers search a
 * component tree, read list rows and read a sub-viewer's text.
 */
package solsavo.viewer.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import solsavo.viewer.ViewerException;
import solsavo.viewer.jgrdi.Value;
import solsavo.viewer.text.StringListView;
import unnamed.ArrayValue;
import unnamed.DataNode;
import unnamed.StoppingDebuggee;
import unnamed.ViewEntry;
import unnamed.ViewerDebugContext;
import unnamed.ViewerFactory;

/** Viewers the program builds for values of a stopped debuggee, updated at each stop. */
class ViewersOnStoppedProgramTest {

    /**
     * main calls stop() twice and between the calls sets data[0] to 7 and adds "b" to names. The
     * first stop therefore sees {3, 1, 2} and [a], and the second sees {7, 1, 2} and [a, b]. The
     * field none is never assigned and stays null.
     */
    private static final String SOURCE = String.join("\n",
            "public class Bars {",
            "    static int[] data = {3, 1, 2};",
            "    static java.util.List<String> names = new java.util.ArrayList<>(java.util.List.of(\"a\"));",
            "    static int[] none;",
            "    public static void main(String[] args) {",
            "        for (int i = 0; i < 2; i++) { stop(); data[0] = 7; names.add(\"b\"); }",
            "    }",
            "    static void stop() { }",
            "}",
            "");

    @TempDir
    Path dir;
    StoppingDebuggee debuggee;
    ViewerFactory factory;

    @BeforeEach
    void start() throws Exception {
        // Each test gets its own debuggee in its own temporary folder, and the debuggee is closed
        // again after the test.
        debuggee = new StoppingDebuggee(dir, "Bars", SOURCE);
        factory = new ViewerFactory(debuggee.session);
    }

    @AfterEach
    void stop() {
        debuggee.close();
    }

    ViewerDebugContext nextStop() throws Exception {
        return debuggee.nextStop();
    }

    static Value eval(ViewerDebugContext context, String expression) throws ViewerException {
        // Evaluates the expression at the current stop and returns only its value.
        return context.evaluate(expression, null, null, null, null, true).getValue();
    }

    /**
     * A depth-first search that checks a component before its children, so it returns the first
     * match in that order, or null when the tree holds none.
     */
    static <T extends Component> T find(Component root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof Container container) {
            for (Component child : container.getComponents()) {
                T found = find(child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Every element is cast to StringListView.LMElement, so a model holding any other element type
     * fails with a ClassCastException.
     */
    static List<String> rows(JList<?> list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getModel().getSize(); i++) {
            rows.add(((StringListView.LMElement) list.getModel().getElementAt(i)).text);
        }
        return rows;
    }

    /**
     * Returns the text of the first JTextArea inside the first sub-viewer registered for the
     * entry's viewer.
     */
    static String subViewerText(ViewEntry entry) {
        return find(SubViewer.getSubViewers(entry.getViewer()).get(0).getComponent(), JTextArea.class).getText();
    }

    @Test
    void listAndBarGraphShowAnIntArrayAndFollowEachStop() throws Exception {
        ViewerDebugContext first = nextStop();
        ViewEntry list = factory.create(ViewerFactory.LIST, "data", null, eval(first, "data"), first);
        // Passing null as the viewer kind lets the factory choose a viewer from the value's type.
        ViewEntry bars = factory.create(null, "data", null, eval(first, "data"), first);
        assertInstanceOf(BarGraphView.class, bars.getViewer(), "numbers show as bars by default");
        // Flushes the event thread so the list has been filled before its rows are read.
        SwingUtilities.invokeAndWait(() -> { });
        JList<?> rows = find(list.getOptions().getMainPanel(), JList.class);
        assertEquals(List.of("3", "1", "2"), rows(rows));

        ViewerDebugContext second = nextStop();
        // Both viewers get the value from the second stop, but only the list's rows are checked.
        factory.update(list, eval(second, "data"), null, second);
        factory.update(bars, eval(second, "data"), null, second);
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(List.of("7", "1", "2"), rows(rows));
        // Row 0 went from 3 to 7 between the stops, so it is marked as changed.
        assertTrue(((StringListView.LMElement) rows.getModel().getElementAt(0)).highlighted, "the changed element is marked");
    }

    @Test
    void treeViewerShowsTheValueNodeAndItsSelectionInTheSubViewer() throws Exception {
        ViewerDebugContext first = nextStop();
        ViewEntry tree = factory.create(null, "names", null, eval(first, "names"), first);
        assertInstanceOf(ValueTreeView.class, tree.getViewer(), "objects show as trees by default");
        SwingUtilities.invokeAndWait(() -> { });
        JTree shown = find(tree.getOptions().getMainPanel(), JTree.class);
        // The tree's root node wraps the evaluated value, which carries the expression text as its
        // label.
        DataNode<?> root = (DataNode<?>) shown.getModel().getRoot();
        ArrayValue node = (ArrayValue) root.getData();
        assertEquals("names", node.getLabel());
        assertTrue(node.toString().startsWith("names = "), node.toString());

        // Selecting the root shows its value in the sub-viewer; the second invokeAndWait waits for
        // the work that the selection itself queued.
        SwingUtilities.invokeAndWait(() -> shown.setSelectionPath(new TreePath(root)));
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals("[a]", subViewerText(tree));

        ViewerDebugContext second = nextStop();
        // After the update the root stays selected, and the sub-viewer shows the list from the
        // second stop with "b" added.
        factory.update(tree, eval(second, "names"), null, second);
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals("[a, b]", subViewerText(tree), "the selected node follows the stop");
    }

    @Test
    void barGraphRefusesANullArray() throws Exception {
        ViewerDebugContext first = nextStop();
        // The field none is null at the stop, so asking explicitly for bars fails with a
        // ViewerException that says the value is not an array.
        ViewerException e = assertThrows(ViewerException.class,
                () -> factory.create(ViewerFactory.BARS, "none", null, eval(first, "none"), first));
        assertTrue(e.getMessage().contains("not an array"), e.getMessage());
    }
}
