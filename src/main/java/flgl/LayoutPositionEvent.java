/*
 * Carries one report of the mouse over a Layout: whether it is inside the window, its position,
 * and a node and an edge. All fields are final, set in the constructor and only read through the
 * getters.
 */
package flgl;

import flgl.graph.Edge;
import flgl.graph.Node;
import flgl.util.DPoint3;

/**
 * An event that indicates the current position within a Layout.
 *
 */
public class LayoutPositionEvent {
    private final boolean mouseInWindow;
    private final DPoint3 mousePosition;
    private final Node selectedNode;
    private final Edge selectedEdge;
    /**
     * No argument is checked, so a null position, node or edge is handed back unchanged by its
     * getter.
     */
    public LayoutPositionEvent(boolean mouseInWindow,
                               DPoint3 position,
                               Node node,
                               Edge edge) {
        this.mouseInWindow = mouseInWindow;
        this.mousePosition = position;
        selectedNode = node;
        selectedEdge = edge;
    }
    public DPoint3 getMousePosition() {
        return mousePosition;
    }
    public Edge getSelectedEdge() {
        return selectedEdge;
    }
    public Node getSelectedNode() {
        return selectedNode;
    }
    public boolean isMouseInWindow() {
        return mouseInWindow;
    }
}
