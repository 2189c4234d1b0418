package flgl.graph;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The nodes and edges of a graph. A node's index is its position in the
 * list of nodes.
 */
public class Graph {
    private final List<Node> nodes = new ArrayList<Node>();
    private final List<Edge> edges = new ArrayList<Edge>();

    public void addNode(Node node) {
        node.setIndex(nodes.size());
        nodes.add(node);
    }

    public void addEdge(Edge edge) {
        edges.add(edge);
        int headIndex = edge.getHead().getIndex();
        if (headIndex >= 0) edge.getTail().setChild(headIndex);
    }

    public Iterator<Node> getNodes() {
        return nodes.iterator();
    }

    public Iterator<Edge> getEdges() {
        return edges.iterator();
    }

    public int numberOfNodes() {
        return nodes.size();
    }
}
