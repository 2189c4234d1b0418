package unnamed;

import java.awt.Color;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicInternalFrameUI;

/**
 * A frame on the canvas ({@link DebugViewer}). A pinned frame is drawn
 * emphasized by its {@link SelectionBorder} until a click on the empty canvas
 * unpins it; a locked frame has no title bar and cannot be resized.
 */
class PositionedFrame extends JInternalFrame {

    private boolean pinned;
    private boolean locked;
    private JComponent titlePane;

    PositionedFrame() {
        super(null, true, false, false, false);
        setBorder(new SelectionBorder());
    }

    @Override
    public void updateUI() {
        super.updateUI();
        titlePane = null;
        if (locked) {
            applyLocked();
        }
    }

    /** Pins or unpins the frame; a pinned frame is drawn emphasized. */
    void setPinned(boolean pinned) {
        this.pinned = pinned;
        repaint();
    }

    /** Whether the frame is drawn emphasized: while it is pinned. */
    boolean isEmphasized() {
        return pinned;
    }

    /** The colour of the border of a selected or emphasized frame. */
    Color getHighlightColor() {
        Color color = UIManager.getColor("textHighlight");
        return color != null ? color : Color.BLUE;
    }

    /** Locks the frame in its place and size (no title bar, no resizing) or unlocks it. */
    void setLocked(boolean locked) {
        this.locked = locked;
        setResizable(!locked);
        applyLocked();
        revalidate();
    }

    private void applyLocked() {
        if (getUI() instanceof BasicInternalFrameUI ui) {
            if (locked) {
                if (ui.getNorthPane() != null) {
                    titlePane = ui.getNorthPane();
                }
                ui.setNorthPane(null);
            } else if (titlePane != null) {
                ui.setNorthPane(titlePane);
            }
        }
    }

    /** The space between the outside of the frame and its content: the border and the title bar. */
    Insets getFrameInsets() {
        Insets insets = getInsets();
        int top = insets.top;
        if (getUI() instanceof BasicInternalFrameUI ui && ui.getNorthPane() != null) {
            top += ui.getNorthPane().getPreferredSize().height;
        }
        return new Insets(top, insets.left, insets.bottom, insets.right);
    }

    /** The point of the canvas the frame reaches to: its bottom right corner. */
    Point getPosition() {
        return new Point(getX() + getWidth(), getY() + getHeight());
    }
}
