package unnamed;

/** The frame of a floating label on the canvas ({@link FloatingLabel}). */
@SuppressWarnings("serial")
class FloatingLabelFrame extends PositionedFrame {
    final DebugViewer viewer;
    final FloatingLabel label;

    FloatingLabelFrame(DebugViewer viewer, FloatingLabel label) {
        this.viewer = viewer;
        this.label = label;
        super();
    }
}
