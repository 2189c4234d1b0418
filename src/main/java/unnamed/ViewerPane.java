package unnamed;

import javax.swing.JPanel;

/** The pane of one side of a viewer on the canvas ({@link ViewerState}'s left and right views). */
@SuppressWarnings("serial")
class ViewerPane extends JPanel {
}
