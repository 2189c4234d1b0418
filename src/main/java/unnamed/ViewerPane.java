package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;

import solsavo.viewer.ViewerDefaultSize;

/**
 * The pane of one side of a viewer on the canvas ({@link ViewerState}'s left and right views): it holds
 * the viewer's panel at the size the viewer asks for by default ({@link ViewerDefaultSize}), else at the
 * panel's own.
 */
@SuppressWarnings("serial")
class ViewerPane extends JPanel {

    ViewerPane(JComponent content) {
        super(new BorderLayout());
        add(content, BorderLayout.CENTER);
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension size = getComponent(0) instanceof ViewerDefaultSize viewer ? viewer.getViewerSize() : null;
        return size != null ? new Dimension(size) : super.getPreferredSize();
    }
}
