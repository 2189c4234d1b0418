package flgl.graph;

import flgl.util.DPoint3;

/**
 * A directed edge of a graph from a tail node to a head node, optionally
 * bent through control points.
 */
public class Edge {
    private final Node tail;
    private final Node head;
    private final DPoint3[] controls;

    public Object data; // application-defined data attached to the edge

    public Edge(Node tail, Node head) {
        this(tail, head, null);
    }

    public Edge(Node tail, Node head, DPoint3[] controls) {
        this.tail = tail;
        this.head = head;
        this.controls = controls == null ? new DPoint3[0] : controls;
    }

    public Node getTail() {
        return tail;
    }

    public Node getHead() {
        return head;
    }

    public DPoint3[] getControls() {
        return controls;
    }

    /** Returns a copy of this edge between the given nodes, with copies of the control points. */
    public Edge copyEdge(Node newTail, Node newHead) {
        DPoint3[] copies = new DPoint3[controls.length];
        for (int i = 0; i < controls.length; i++) copies[i] = controls[i].copy();
        return new Edge(newTail, newHead, copies);
    }

    /** Moves the control points by the given offset. */
    public void move(double dx, double dy) {
        for (DPoint3 control : controls) control.move(dx, dy);
    }
}
