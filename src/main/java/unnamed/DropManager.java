/*
 * Turns a drop of an expression context or plain text onto a debug viewer into a new frame at the
 * drop point. acceptDrag only checks the offered flavors. acceptDrop finds the viewer, moves the
 * point into the viewer's desktop coordinates, and prefers the dragged context over its text. A
 * single instance is shared through getInstance.
 */
package unnamed;

import java.awt.Component;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

import javax.swing.SwingUtilities;

/**
 * Takes the drops onto a canvas that its window does not take: a value dragged
 * out of the program ({@link DragHandler#EXPRESSION_FLAVOR}) or the text of an
 * expression becomes a frame of the canvas where it is dropped.
 */
final class DropManager implements DropHandler {
    private static final DropManager INSTANCE = new DropManager();

    private DropManager() {
    }

    static DropManager getInstance() {
        return INSTANCE;
    }

    /**
     * True if any offered flavor is the expression flavor or plain text; an empty array gives
     * false.
     */
    private static boolean accepts(DataFlavor[] flavors) {
        for (DataFlavor flavor : flavors) {
            if (DragHandler.EXPRESSION_FLAVOR.equals(flavor) || DataFlavor.stringFlavor.equals(flavor)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean acceptDrag(DropTargetDragEvent event) {
        if (!accepts(event.getCurrentDataFlavors())) {
            return false;
        }
        event.acceptDrag(DnDConstants.ACTION_COPY);
        return true;
    }

    @Override
    public boolean acceptDrop(DropTargetDropEvent event) {
        Component target = event.getDropTargetContext().getComponent();
        // The drop target may be the viewer itself or a component inside it.
        DebugViewer viewer = target instanceof DebugViewer canvas ? canvas
                : (DebugViewer) SwingUtilities.getAncestorOfClass(DebugViewer.class, target);
        if (viewer == null || !accepts(event.getCurrentDataFlavors())) {
            return false;
        }
        event.acceptDrop(DnDConstants.ACTION_COPY);
        // The event's location is relative to the target, so it is converted into the coordinates
        // of the desktop where the frame is placed.
        Point point = SwingUtilities.convertPoint(target, event.getLocation(), viewer.desktop);
        Object dropped = ClipboardUtils.getTransferDataOrNull(event.getTransferable(), DragHandler.EXPRESSION_FLAVOR);
        if (dropped instanceof ExpressionContext context) {
            viewer.addExpression(context.getHost(), context.getSource(), context.getValue(), context.getType(),
                    context.getTitle(), context.getSubtitle(), context.getScope(), context.getText(), point,
                    context.getDocument());
        } else if (ClipboardUtils.getTransferDataOrNull(event.getTransferable(), DataFlavor.stringFlavor) instanceof String text
                && !text.isBlank()) {
            // Bare text has no host, value or type, so the viewer's own controller is passed and
            // the trimmed text fills the title argument.
            viewer.addExpression(viewer.controller, null, null, null, text.trim(), null, null, null, point, null);
        } else {
            // The drop was already accepted, so it is reported as failed but still returns true,
            // as the event was handled here.
            event.dropComplete(false);
            return true;
        }
        event.dropComplete(true);
        return true;
    }
}
