/*
 * Button that resizes two icons of its ZoomControls owner to a square three quarters of the
 * reference component's height each time its preferred size is requested.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.JButton;

class SizedButton extends JButton {

    final ControlHost host;
    final ZoomControls owner;

    SizedButton(ZoomControls controls, ControlHost controlHost) {
        super();
        owner = controls;
        host = controlHost;
    }

    // Overrides getPreferredSize in javax.swing.JComponent.
    @Override
    public Dimension getPreferredSize() {
        // Rounded three quarters: a height of 20 gives (60 + 1) / 4 = 15.
        final int size = (owner.referenceComponent.getPreferredSize().height * 3 + 1) / 4;
        owner.firstIcon.setup(size, size);
        owner.secondIcon.setup(size, size);
        return super.getPreferredSize();
    }
}
