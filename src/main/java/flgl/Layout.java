/*
 * Paints a graph and tracks which nodes are selected, mapping graph coordinates to pixels through
 * one shared Matrix44. Add and select calls change the graph or the selection and then request a
 * repaint. paintComponent draws every edge first, then each visible node over it, and frames each
 * selected node.
 */
package flgl;

import flgl.graph.DrawingMode;
import flgl.graph.Edge;
import flgl.graph.Graph;
import flgl.graph.Node;
import flgl.util.DPoint3;
import flgl.util.Matrix44;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;

/**
 * A component that shows a graph, keeps the set of selected nodes and maps
 * graph coordinates to the window with a transformation matrix.
 */
public class Layout extends JComponent {
    private final Graph graph;
    /**
     * Insertion-ordered, so getSelectedNodes returns nodes in the order they were first selected;
     * selecting a node twice keeps its first position.
     */
    private final Set<Node> selected = new LinkedHashSet<Node>();
    private Matrix44 transform = new Matrix44();

    public Layout() {
        this(new Graph());
    }

    public Layout(Graph graph) {
        this.graph = graph;
        setOpaque(true);
        setBackground(Color.WHITE);
    }

    public Graph getGraph() {
        return graph;
    }

    public Matrix44 getTransform() {
        return transform;
    }

    public void setTransform(Matrix44 transform) {
        // The matrix is stored by reference, so later changes to that object show on the next
        // repaint without another call.
        this.transform = transform;
        repaint();
    }

    /** Returns the horizontal scale of the matrix, or of the layout's own one if it is null. */
    public double getScale(Matrix44 matrix) {
        // Only the horizontal factor is returned; a matrix with different X and Y scales reports
        // only X.
        return (matrix == null ? transform : matrix).scaleX;
    }

    public void addNode(Node node) {
        graph.addNode(node);
        repaint();
    }

    public void addEdge(Edge edge) {
        graph.addEdge(edge);
        repaint();
    }

    public boolean isSelected(Node node) {
        return selected.contains(node);
    }

    public void setNodeSelected(Node node, boolean select) {
        if (select) selected.add(node);
        else selected.remove(node);
        repaint();
    }

    public void unselectItems() {
        selected.clear();
        repaint();
    }

    public Node[] getSelectedNodes() {
        return selected.toArray(new Node[0]);
    }

    protected void paintComponent(Graphics graphics) {
        // Painting uses a copy of the graphics, disposed in finally, so the colours set here do
        // not leak into later painting of other components.
        Graphics2D g = (Graphics2D) graphics.create();
        try {
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
            // Edges are drawn before nodes so the nodes cover the edge ends; edges to hidden nodes
            // are still drawn.
            Iterator<Edge> edges = graph.getEdges();
            while (edges.hasNext()) drawEdge(g, edges.next());
            Iterator<Node> nodes = graph.getNodes();
            while (nodes.hasNext()) {
                Node node = nodes.next();
                if (!node.isVisible()) continue;
                node.draw(g, transform, DrawingMode.NORMAL);
                if (isSelected(node)) {
                    DPoint3 p = new DPoint3(node.getX(), node.getY(), node.getZ(), transform);
                    // The frame is the node's scaled size plus 4 pixels, 2 on each side: a node 20
                    // wide at scaleX 1.5 gives ceil(30) + 4 = 34, drawn from the centre x minus
                    // 17.
                    int w = (int) Math.ceil(node.getWidth() * transform.scaleX) + 4;
                    int h = (int) Math.ceil(node.getHeight() * transform.scaleY) + 4;
                    g.setColor(getForeground());
                    g.drawRect((int) (p.x - w / 2.0), (int) (p.y - h / 2.0), w, h);
                }
            }
        } finally {
            g.dispose();
        }
    }

    private void drawEdge(Graphics2D g, Edge edge) {
        List<DPoint3> points = new ArrayList<DPoint3>();
        DPoint3[] controls = edge.getControls();
        // With no control points the line aims straight at the other node's position; otherwise
        // each end aims at its nearest control point.
        DPoint3 first = controls.length > 0 ? controls[0] : edge.getHead().getPosition3();
        DPoint3 last = controls.length > 0 ? controls[controls.length - 1] : edge.getTail().getPosition3();
        points.add(edge.getTail().intersectWithLineTo(first, false, transform, g, DrawingMode.NORMAL));
        // Control points are stored in graph coordinates and mapped to the window here.
        for (DPoint3 control : controls)
            points.add(new DPoint3(control.x, control.y, control.z, transform));
        points.add(edge.getHead().intersectWithLineTo(last, false, transform, g, DrawingMode.NORMAL));
        g.setColor(getForeground());
        // Consecutive points are joined as a polyline; with no controls there are two points and
        // one segment.
        for (int i = 1; i < points.size(); i++) {
            DPoint3 a = points.get(i - 1), b = points.get(i);
            g.drawLine((int) a.x, (int) a.y, (int) b.x, (int) b.y);
        }
    }
}
