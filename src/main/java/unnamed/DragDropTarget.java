package unnamed;

import java.awt.Component;
import java.awt.Point;

public interface DragDropTarget {
    /**
     * Return the corresponding Component to attach the drag source and drop
     * target to.
     */
    Component getComponent();

    /**
     * Return the index of the item at the given coordinate, or a negative
     * value if there is none.
     */
    int indexAt(Point location);

    /**
     * Drop the item specified by the given <code>index</code> at the given
     * drop position.
     */
    void dropAt(int index, Point location);

    /**
     * Whether or not a drop is accepted at the given position.
     */
    boolean canAcceptDrop(Point location);

    void reset();
}
