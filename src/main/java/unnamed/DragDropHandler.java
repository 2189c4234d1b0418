/*
 * Lets an item of a DragDropTarget's component be dragged and dropped back onto that same
 * component, where dropAt handles it. A gesture recognizer starts copy drags, skipping
 * third-button drags and presses over no item, and wraps the item index and owning target in a
 * DragTransferable. The drop target accepts only dataFlavor with a copy action, asks canAcceptDrop
 * while the pointer moves, and completes a drop only when the payload came from this same target.
 * dragListener keeps the cursor in step with the current drop action throughout.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.InvalidDnDOperationException;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

public class DragDropHandler {
    /**
     * Shows the no-drop cursor while the drop action is ACTION_NONE, as it is over locations the
     * drop target rejects, and the default cursor otherwise.
     */
    private static void updateCursor(DragSourceDragEvent e) {
        DragSourceContext ctx = e.getDragSourceContext();
        Cursor c = e.getDropAction() == DnDConstants.ACTION_NONE
            ? DragSource.DefaultCopyNoDrop
            : Cursor.getDefaultCursor();
        ctx.setCursor(c);
    }

    /**
     * Passed to startDrag, so it sees only drags begun by this handler.
     */
    private final DragSourceListener dragListener = new DragSourceAdapter() {
        @Override
        public void dragEnter(DragSourceDragEvent e) {
            updateCursor(e);
        }

        @Override
        public void dragOver(DragSourceDragEvent e) {
            updateCursor(e);
        }

        @Override
        public void dropActionChanged(DragSourceDragEvent e) {
            updateCursor(e);
        }
    };

    final DragDropTarget list;

    public DragDropHandler(DragDropTarget list) {
        this.list = list;
        var ds = DragSource.getDefaultDragSource();
        ds.createDefaultDragGestureRecognizer(
            this.list.getComponent(),
            DnDConstants.ACTION_COPY,
            (final DragGestureEvent e) -> {
                final InputEvent ev = e.getTriggerEvent();
                // Drags made with the third mouse button held start nothing.
                if (ev instanceof MouseEvent
                    && (ev.getModifiersEx() & InputEvent.BUTTON3_DOWN_MASK) != 0)
                    return;
                // A press over no item (negative index) starts no drag.
                final int index = this.list.indexAt(e.getDragOrigin());
                if (index < 0)
                    return;

                try {
                    // With drag-image support the image is anchored at offset 0,0 from the cursor;
                    // otherwise only the cursor gives feedback.
                    if (ComponentUtil.isDragImageSupported()) {
                        var c = e.getComponent();
                        Image dragImage = ComponentUtil.createDragImage(c.getToolkit());
                        // Specify the offset if you want to have the image drawn at the drag position.
                        e.startDrag(DragSource.DefaultCopyNoDrop,
                                    dragImage,
                                    new Point(0, 0),
                                    new DragTransferable(index, this.list),
                                    dragListener);
                    } else {
                        e.startDrag(DragSource.DefaultCopyNoDrop,
                                    new DragTransferable(index, this.list),
                                    dragListener);
                    }
                } catch (InvalidDnDOperationException ex) {
                    // the drag could not be started; ignore it
                }
            });

        new DropTarget(this.list.getComponent(), new DropTargetAdapter() {
            @Override
            public void dragOver(final DropTargetDragEvent event) {
                // Both the flavor and a copy source action are required; any other drag over this
                // component is rejected at every location.
                if (event.isDataFlavorSupported(dataFlavor)
                 && (event.getSourceActions() & DnDConstants.ACTION_COPY) != 0) {
                    if (list.canAcceptDrop(event.getLocation()))
                        event.acceptDrag(DnDConstants.ACTION_COPY);
                    else
                        event.rejectDrag();
                } else {
                    event.rejectDrag();
                }
            }

            @Override
            public void drop(final DropTargetDropEvent event) {
                // Repeats the dragOver checks, since a drop can arrive without a prior accepted
                // dragOver.
                if (!event.isDataFlavorSupported(dataFlavor)
                 || (event.getSourceActions() & DnDConstants.ACTION_COPY) == 0) {
                    event.rejectDrop();
                    return;
                }

                // Accepted before reading the data, because AWT makes the transfer data available
                // only after acceptDrop.
                event.acceptDrop(DnDConstants.ACTION_COPY);
                Object v;
                Transferable transferable = event.getTransferable();
                // A null or foreign value falls through to the failed completion below.
                v = ClipboardUtils.getTransferDataOrNull(transferable, dataFlavor);

                // Identity comparison with list, so payloads dragged from another handler's target
                // are refused.
                if (v instanceof DropPayload
                    && ((DropPayload)v).owner == list) {
                    list.dropAt(((DropPayload)v).index, event.getLocation());
                    event.dropComplete(true);
                } else {
                    event.dropComplete(false);
                }
            }
        });
    }

    /**
     * Declared before dataFlavor, so it is already set when that initializer calls decodeString;
     * placed after it, masks would still be null there.
     */
    private static int[] masks = {9, 96, 72, 71, 30, 68, 125};

    /**
     * Single shared flavor for DropPayload transfers; DragTransferable and both drop checks
     * compare against it, and its presentable name comes from decodeString.
     */
    final static DataFlavor dataFlavor = new DataFlavor(DropPayload.class,
        decodeString(28, toXorChars("")));

    /**
     * A one-char input gets an extra XOR with 125; longer inputs pass through unchanged.
     */
    private static char[] toXorChars(final String encrypted) {
        final char[] xorchars = encrypted.toCharArray();
        if (xorchars.length == 1)
            xorchars[0] ^= (char)125;
        return xorchars;
    }
    private static String decodeString(final int key, final char[] sChars) {
        for (int l = 0; l < sChars.length; l++)
            sChars[l] ^= key ^ masks[l % 7];
        return new String(sChars).intern();
    }
}
