/*
 * Carries one dragged item as an index plus its owning object, offering only
 * DragDropHandler.dataFlavor. Each getTransferData call builds a new DropPayload from these two
 * values, and the drop handler then checks that owner by identity.
 */
package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

class DragTransferable implements Transferable {
    DragTransferable(int index, Object owner) {
        this.index = index;
        this.owner = owner;
    }

    private final int index;
    private final Object owner;
    private final DataFlavor[] flavors = {DragDropHandler.dataFlavor};

    @Override
    public Object getTransferData(DataFlavor df) throws UnsupportedFlavorException, IOException {
        // Any other flavor throws UnsupportedFlavorException, as the Transferable contract
        // requires.
        if (df.equals(DragDropHandler.dataFlavor))
            return new DropPayload(index, owner);
        throw new UnsupportedFlavorException(df);
    }

    @Override
    public DataFlavor[] getTransferDataFlavors() {
        return flavors;
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor df) {
        return df.equals(DragDropHandler.dataFlavor);
    }
}
