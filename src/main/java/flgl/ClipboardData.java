package flgl;

import flgl.graph.Edge;
import flgl.graph.Node;

/**
 * The graph items on the clipboard: copies of the selected nodes and of the
 * edges between them.
 */
public class ClipboardData {
    public Node[] nodes;
    public Edge[] edges;
}
