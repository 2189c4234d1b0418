package unnamed;

import javax.swing.JLabel;

/** The text of a floating label ({@link FloatingLabel}), which its listener moves and opens the popup of. */
@SuppressWarnings("serial")
class FloatingLabelComponent extends JLabel {
    final FloatingLabel label;
    final DebugViewer viewer;

    FloatingLabelComponent(FloatingLabel label, String text, DebugViewer viewer, FloatingLabelListener listener) {
        super(text);
        this.label = label;
        this.viewer = viewer;
        addMouseListener(listener);
        addMouseMotionListener(listener);
    }
}
