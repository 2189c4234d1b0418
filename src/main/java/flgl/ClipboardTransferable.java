/*
 * Offers one ClipboardData to the clipboard under the single flavor CCPU.flavor. getTransferData
 * hands back the stored object itself, so a paste sees any later change to its arrays.
 */
package flgl;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * Puts ClipboardData on the clipboard under the flavor of CCPU.
 */
public class ClipboardTransferable implements Transferable, ClipboardOwner {
    private final ClipboardData data;

    public ClipboardTransferable(ClipboardData data) {
        this.data = data;
    }

    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[] { CCPU.flavor };
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return CCPU.flavor.equals(flavor);
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        // Any flavor other than CCPU.flavor is refused with an exception instead of returning
        // null.
        if (!isDataFlavorSupported(flavor)) throw new UnsupportedFlavorException(flavor);
        return data;
    }

    /**
     * Losing ownership needs no cleanup, because the data is only referenced here.
     */
    public void lostOwnership(Clipboard clipboard, Transferable contents) {}
}
