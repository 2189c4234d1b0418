package flgl;

import flgl.graph.Edge;
import flgl.graph.Node;

/**
 * Responds to double clicking on graph elements.
 */
public interface LayoutDoubleClickObserver {

    /**
     * This method is called if an edge was double-clicked.
     */
    void edgeDoubleClicked(Edge edge);

    /**
     * This method is called if a node was double-clicked.
     */
    void nodeDoubleClicked(Node node);

}
