package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * The canvas: a desktop of frames, one for each watched expression and each
 * floating label, in a scroll pane with an edge border. It shows a message in
 * its middle while it has nothing else to show, and keeps the status text that
 * its output panel ({@link OutputPanel}) shows.
 */
class DebugViewer extends JPanel {

    /** The colour of the grid drawn over the canvas. */
    static Color overlayColor = new Color(128, 128, 128, 96);

    /** The longest description of an expression, see {@link #describe}. */
    private static final int DESCRIPTION_LENGTH = 40;

    /** The desktop that holds the frames. */
    final JDesktopPane desktop = new JDesktopPane();

    /** Whether the canvas takes the size its frames ask for, rather than the size of their places. */
    boolean autoSize = true;

    /** The message shown in the middle of the canvas, or {@code null}. */
    String message;

    /** The colour of {@link #message}. */
    Color messageColor = Color.GRAY;

    /** Whether the grid is drawn over the canvas. */
    boolean overlayVisible;

    /** The grid drawn over the canvas, or {@code null}. */
    Grid overlay;

    /** Whether new frames and labels snap to the grid. */
    boolean snapping;

    /** The grid frames and labels snap to, or {@code null}. */
    Grid snapper;

    /** The colour of the text of floating labels. */
    Color textColor = Color.BLACK;

    /** The border of floating labels. */
    Border labelBorder = new EmptyBorder(2, 4, 2, 4);

    /** The full text of the latest status message, or {@code null}. */
    String statusText;

    /** The short text of the latest status message. */
    String defaultStatus = "";

    /** The debugging session the canvas shows, or {@code null}. */
    ViewerSettings session;

    DebugViewer() {
        super(new BorderLayout());
        EdgeBorderPanel edge = new EdgeBorderPanel(this);
        edge.setLayout(new BorderLayout());
        edge.add(new JScrollPane(desktop), BorderLayout.CENTER);
        add(edge, BorderLayout.CENTER);
        desktop.addMouseListener(new FrameDeselectAdapter(this));
    }

    /**
     * Describes an expression in a title: the expression itself, shortened
     * when it is long.
     */
    static String describe(String expression) {
        if (expression == null) {
            return "";
        }
        String text = expression.trim();
        if (text.length() > DESCRIPTION_LENGTH) {
            text = text.substring(0, DESCRIPTION_LENGTH - 3) + "...";
        }
        return text;
    }

    /** Lays out the frames: with {@link #autoSize} each frame gets the size it asks for. */
    void relayout() {
        for (JInternalFrame frame : desktop.getAllFrames()) {
            if (autoSize && !frame.isIcon() && !frame.isMaximum()) {
                Dimension size = frame.getPreferredSize();
                Rectangle bounds = frame.getBounds();
                if (bounds.width != size.width || bounds.height != size.height) {
                    frame.setSize(size);
                }
            }
        }
        desktop.revalidate();
        desktop.repaint();
    }

    /** Updates the frames with their latest content. */
    void refreshViews() {
        for (JInternalFrame frame : desktop.getAllFrames()) {
            frame.getContentPane().revalidate();
            frame.repaint();
        }
        relayout();
    }

    /** Updates the canvas: its frames and its message. */
    void refresh() {
        refreshViews();
        repaint();
    }

    /** The program stopped for the first time in the session: the canvas shows its values. */
    void handleFirstStop() {
        message = null;
        refresh();
    }

    /**
     * The place for the next new frame: below the frames the canvas holds,
     * snapped to the grid when snapping is on.
     */
    Point getCurrentValue() {
        int y = 0;
        for (JInternalFrame frame : desktop.getAllFrames()) {
            y = Math.max(y, frame.getY() + frame.getHeight());
        }
        Point point = new Point(10, y + 10);
        if (snapping && snapper != null) {
            snapper.snapToGrid(point, 0, 0);
        }
        return point;
    }
}
