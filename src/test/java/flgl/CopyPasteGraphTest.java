/*
 * Builds a small graph in a Layout, copies the selected nodes with CCPU and pastes them back. It
 * checks that only the selected nodes and the edges among them are copied, that the copies are
 * shifted and become the new selection, and that a clipboard holding plain text pastes nothing.
 * Both tests go through the system clipboard, so they are skipped without a display.
 */
package flgl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import flgl.graph.Edge;
import flgl.graph.Node;
import flgl.util.DPoint3;
import flgl.util.Matrix44;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** L1: selected nodes and the edges between them go to the clipboard and come back as offset, selected copies. */
class CopyPasteGraphTest {

    @BeforeEach
    void needsDisplay() {
        // Runs before each test and skips it in a headless environment, where the system clipboard
        // cannot be reached.
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
    }

    /**
     * Adds a labelled node at (x, y) to the layout and returns it.
     */
    private static Node node(Layout layout, double x, double y, String label) {
        Node n = new Node(null);
        n.setPosition(x, y);
        n.setLabel(label);
        layout.addNode(n);
        return n;
    }

    /**
     * Collects the graph's edges in iteration order; the test relies on that order putting the
     * pasted edge after the two original ones.
     */
    private static List<Edge> edges(Layout layout) {
        List<Edge> list = new ArrayList<>();
        for (Iterator<Edge> it = layout.getGraph().getEdges(); it.hasNext(); ) list.add(it.next());
        return list;
    }

    @Test
    void pastesOffsetCopiesOfSelectedNodesAndTheirEdges() {
        Layout layout = new Layout();
        // The factor 2 here is the divisor in the expected offset below: step = 10.0 / 2 = 5 graph
        // units.
        layout.setTransform(new Matrix44(2, 2, 0, 0));
        Node a = node(layout, 10, 20, "a");
        Node b = node(layout, 50, 60, "b");
        Node c = node(layout, 90, 20, "c");
        layout.addEdge(new Edge(a, b, new DPoint3[] { new DPoint3(30, 40, 0) }));
        layout.addEdge(new Edge(b, c));
        layout.setNodeSelected(a, true);
        layout.setNodeSelected(b, true);

        CCPU ccpu = new CCPU(layout);
        ccpu.copySelected();
        assertTrue(ccpu.paste());

        assertEquals(5, layout.getGraph().numberOfNodes());
        Node[] pasted = layout.getSelectedNodes();
        assertEquals(2, pasted.length);
        assertFalse(layout.isSelected(a));
        double step = 10.0 / 2;
        assertEquals("a", pasted[0].getLabel());
        assertEquals(10 + step, pasted[0].getX(), 1e-9);
        assertEquals(20 + step, pasted[0].getY(), 1e-9);
        assertEquals(50 + step, pasted[1].getX(), 1e-9);

        List<Edge> all = edges(layout);
        assertEquals(3, all.size()); // b-c is not copied: c was not selected
        // The copy of a-b joins the pasted copies, and its control point moves by the same 5, from
        // 30 to 35, while the original's stays at 30, so the two edges do not share their points.
        Edge copy = all.get(2);
        assertSame(pasted[0], copy.getTail());
        assertSame(pasted[1], copy.getHead());
        assertEquals(30 + step, copy.getControls()[0].x, 1e-9);
        assertEquals(30, all.get(0).getControls()[0].x, 1e-9);

        // a second paste makes fresh copies again
        assertTrue(ccpu.paste());
        assertEquals(7, layout.getGraph().numberOfNodes());
        assertNotSame(pasted[0], layout.getSelectedNodes()[0]);
    }

    @Test
    void pasteOfOtherClipboardContentDoesNothing() {
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("text"), null);
        Layout layout = new Layout();
        assertFalse(new CCPU(layout).paste());
        assertEquals(0, layout.getGraph().numberOfNodes());
    }
}
