/*
 * On a mouse press, clears the desktop's frame selection and unpins every positioned frame, so a
 * click on the background releases them all.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;

class FrameDeselectAdapter extends MouseAdapter {
    final DebugViewer viewer;

    FrameDeselectAdapter(DebugViewer debugViewer) {
        this.viewer = debugViewer;
    }

    @Override
    public void mousePressed(MouseEvent mouseEvent) {
        JInternalFrame selectedFrame = this.viewer.desktop.getSelectedFrame();
        if (selectedFrame != null) {
            // A vetoed deselection is ignored, and the unpinning below still runs.
            try {
                selectedFrame.setSelected(false);
            } catch (PropertyVetoException ignored) {
            }
        }
        // Only PositionedFrame instances have a pin state; other internal frames are left as they
        // are.
        for (JInternalFrame jInternalFrame : this.viewer.desktop.getAllFrames()) {
            if (jInternalFrame instanceof PositionedFrame) {
                ((PositionedFrame) jInternalFrame).setPinned(false);
            }
        }
    }
}
