/*
 * Attaches a DragHandler to a component. For each drag it asks a ValueDraggerDataSource for drag
 * data at point p and wraps that data, together with the viewer init data, in an
 * ExpressionContext. A null from the source yields null, so that drag gets no context.
 */
package solsavo.viewer.gui;

import java.awt.Component;

import solsavo.viewer.ViewerInitData;

import unnamed.DragHandler;
import unnamed.ExpressionContext;

public final class ValueDragger
{
    private final DragHandler handler;

    private ValueDragger(DragHandler dragHandler)
    {
        handler = dragHandler;
    }

    public static ValueDragger createValueDragger(
        Component dragComponent,
        ViewerInitData viData,
        ValueDraggerDataSource dataSource)
    {
        final DragHandler dragHandler;

        // The lambda runs for each drag attempt, so the data source is asked again every time
        // rather than once.
        dragHandler = new DragHandler(dragComponent, p ->
        {
            final ExpressionContext expressionCx;
            final ValueDragData dragData = dataSource.getDragData(p);

            if (dragData == null)
                return null;
            // The arguments are copied field by field from the drag data, with null passed in the
            // fifth position.
            expressionCx = new ExpressionContext(
                viData,
                dragData.getValue(),
                dragData.getDeclaredType(),
                dragData.getExpression(),
                null,
                dragData.getScope(),
                dragData.getViewer());
            return expressionCx;
        });
        return new ValueDragger(dragHandler);
    }

    /**
     * Forwards to the handler. This object keeps no state of its own.
     */
    public void disable()
    {
        handler.disable();
    }
}
