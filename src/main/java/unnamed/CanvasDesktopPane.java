/*
 * Draws and sizes a debug viewer's desktop area from settings held by the owning viewer, which
 * also performs the layout. Painting fills the background, then centers an optional wrapped
 * message and draws an optional grid over it.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.util.List;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

class CanvasDesktopPane extends JDesktopPane {
    final DebugViewer owner;

    CanvasDesktopPane(DebugViewer viewer) {
        // owner is set before super() so that overrides reading it, such as getBackground, still
        // work if the superclass constructor calls them.
        owner = viewer;
        super();
    }

    public void doLayout() {
        owner.relayout();
    }

    public Dimension getPreferredSize() {
        if (owner.autoSize) {
            return super.getPreferredSize();
        } else {
            int maxX = 0;
            int maxY = 0;
            for (JInternalFrame frame : getAllFrames()) {
                if (frame instanceof PositionedFrame) {
                    Point position = ((PositionedFrame) frame).getPosition();
                    maxX = Math.max(maxX, position.x);
                    maxY = Math.max(maxY, position.y);
                }
            }
            return new Dimension(maxX + 10, maxY + 10);
        }
    }

    public void paintComponent(Graphics g) {
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        if (owner.message != null) {
            ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setColor(owner.messageColor);
            Font font = g.getFont();
            g.setFont(font.deriveFont(font.getSize() * 2.0F));
            FontMetrics metrics = g.getFontMetrics();
            int lineHeight = metrics.getHeight();
            // This leaves one line height of margin on each side.
            int maxWidth = getWidth() - lineHeight - lineHeight;
            List<String> lines = ComponentUtil.wrapLines(owner.message, g, maxWidth);
            int bottom = 0;
            for (String line : lines) {
                bottom = Math.max(bottom, ComponentUtil.measureWidth(line, metrics, g));
            }
            int blockHeight = lines.size() * lineHeight;
            int offsetY = (getHeight() - blockHeight) / 2;
            int y = offsetY + metrics.getAscent();
            // Every line shares one x that centers the widest line, held in bottom: with a widest
            // line of 200 in a 400-wide pane, each line starts at 100.
            for (String line : lines) {
                int x = (getWidth() - bottom) / 2;
                g.drawString(line, x, y);
                y += lineHeight;
            }
        }
        if (owner.overlayVisible) {
            g.setColor(DebugViewer.overlayColor);
            owner.overlay.paintGrid(g, getWidth(), getHeight());
        }
    }

    public void setPosition(Component component, int position) {
        super.setPosition(component, position);
        if (component instanceof TreeRowComponent) {
            TreeRowComponent branch = (TreeRowComponent) component;
            if (branch.child != null) {
                // A position of -1 keeps the child last; any other position puts it right after
                // its row, and the recursion repeats this down a chain of children.
                int childPosition = position == -1 ? -1 : position + 1;
                setPosition(branch.child, childPosition);
            }
        }
    }

    /**
     * The background comes from the viewer, so the fill in paintComponent follows the viewer's
     * color.
     */
    public Color getBackground() {
        return owner.getBackground();
    }
}
