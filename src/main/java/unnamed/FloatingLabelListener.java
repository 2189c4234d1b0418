package unnamed;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

/**
 * Mouse of a floating label: the popup trigger opens its popup ({@link FloatingPopup}); a drag
 * moves an unlocked (resizable) label, which snaps to the canvas's grid where it is let go when snapping is on.
 */
class FloatingLabelListener extends MouseInputAdapter {
    final FloatingLabel label;
    final DebugViewer viewer;
    private Point grab;

    FloatingLabelListener(FloatingLabel label, DebugViewer viewer) {
        this.label = label;
        this.viewer = viewer;
    }

    @Override
    public void mousePressed(MouseEvent event) {
        grab = null;
        if (event.isPopupTrigger()) {
            label.showPopup(event.getComponent());
        } else if (SwingUtilities.isLeftMouseButton(event) && label.frame.isResizable()) {
            grab = event.getPoint();
        }
    }

    @Override
    public void mouseReleased(MouseEvent event) {
        if (event.isPopupTrigger()) {
            label.showPopup(event.getComponent());
        } else if (grab != null && viewer.snapping && viewer.snapper != null) {
            Point location = label.frame.getLocation();
            viewer.snapper.snapToGrid(location, 0, 0);
            label.frame.setLocation(location);
        }
        grab = null;
    }

    @Override
    public void mouseDragged(MouseEvent event) {
        if (grab != null) {
            Point location = label.frame.getLocation();
            label.frame.setLocation(location.x + event.getX() - grab.x, location.y + event.getY() - grab.y);
        }
    }
}
