/*
 * Gives the drag data for a point, or null so that ValueDragger produces no context.
 */
package solsavo.viewer.gui;

import java.awt.Point;

public interface ValueDraggerDataSource
{
    ValueDragData getDragData(Point p);
}
