package unnamed;

import java.awt.Component;
import java.awt.Graphics;

/**
 * Paints the markers that tree cells draw over their label.
 */
public final class CellPainter {
    private static final int MARK_SIZE = 4;

    private CellPainter() {
    }

    /** Marks a static member: a small triangle in the top left corner, in the text colour. */
    public static void paintStaticMarker(Graphics g, Component c) {
        g.setColor(c.getForeground());
        g.fillPolygon(new int[]{0, MARK_SIZE, 0}, new int[]{0, 0, MARK_SIZE}, 3);
    }

    /** Marks the active entry: a frame around the cell, two pixels wide when thick. */
    public static void paintActiveMarker(Graphics g, Component c, boolean thick) {
        g.setColor(c.getForeground());
        int w = c.getWidth();
        int h = c.getHeight();
        g.drawRect(0, 0, w - 1, h - 1);
        if (thick) {
            g.drawRect(1, 1, w - 3, h - 3);
        }
    }
}
