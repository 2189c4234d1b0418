package unnamed;

import java.awt.Component;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.InvalidDnDOperationException;
import java.util.function.Function;

/**
 * Lets the user drag a value out of a component: on a drag gesture the
 * component is asked for the value at the mouse, which is dragged as an
 * {@link ExpressionContext} and, for text targets, as its expression.
 */
public class DragHandler {
    /** The flavor of a dragged {@link ExpressionContext}, within this program. */
    public static final DataFlavor EXPRESSION_FLAVOR = new DataFlavor(ExpressionContext.class, null);

    private final DragGestureRecognizer recognizer;
    private volatile boolean disabled;

    /**
     * @param component the component to drag from
     * @param source gives the value at a point of the component, or null where there is none
     */
    public DragHandler(Component component, Function<Point, ExpressionContext> source) {
        recognizer = DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(
                component, DnDConstants.ACTION_COPY, event -> startDrag(event, source));
    }

    private void startDrag(DragGestureEvent event, Function<Point, ExpressionContext> source) {
        if (disabled) {
            return;
        }
        ExpressionContext context = source.apply(event.getDragOrigin());
        if (context == null) {
            return;
        }
        try {
            event.startDrag(DragSource.DefaultCopyDrop, new ExpressionTransfer(context));
        } catch (InvalidDnDOperationException e) {
            // another drag is running
        }
    }

    /** Stops dragging from the component. */
    public void disable() {
        disabled = true;
        recognizer.setComponent(null);
    }

    /** A dragged expression: the context itself, or the text of its expression. */
    static final class ExpressionTransfer implements Transferable {
        private final ExpressionContext context;

        ExpressionTransfer(ExpressionContext context) {
            this.context = context;
        }

        @Override
        public DataFlavor[] getTransferDataFlavors() {
            return new DataFlavor[] { EXPRESSION_FLAVOR, DataFlavor.stringFlavor };
        }

        @Override
        public boolean isDataFlavorSupported(DataFlavor flavor) {
            return EXPRESSION_FLAVOR.equals(flavor) || DataFlavor.stringFlavor.equals(flavor);
        }

        @Override
        public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
            if (EXPRESSION_FLAVOR.equals(flavor)) {
                return context;
            }
            if (DataFlavor.stringFlavor.equals(flavor)) {
                String title = context.getTitle();
                return title == null ? "" : title;
            }
            throw new UnsupportedFlavorException(flavor);
        }
    }
}
