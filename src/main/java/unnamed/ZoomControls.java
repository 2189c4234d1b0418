package unnamed;

import java.awt.Component;
import java.awt.LayoutManager;

import javax.swing.JPanel;

import solsavo.ResizableIcon;

/**
 * A panel of controls whose two buttons ({@link SizedButton}) size their icons to three quarters of
 * the height of one of its parts, the reference component.
 */
class ZoomControls extends JPanel {
    Component referenceComponent;
    ResizableIcon firstIcon;
    ResizableIcon secondIcon;

    ZoomControls(LayoutManager layout) {
        super(layout);
    }
}
