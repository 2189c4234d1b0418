package flgl;

import flgl.graph.Edge;
import flgl.graph.Node;
import flgl.util.DPoint3;

/**
 * Allows a Layout to construct a
 * <code>Node</code> or <code>Edge</code> that is a subclass.
 */
public interface LayoutFactory {
    public Node newNode();

    public Edge newEdge(Node tail, Node head, DPoint3[] controls);
}
