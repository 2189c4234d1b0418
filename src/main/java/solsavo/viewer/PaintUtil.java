package solsavo.viewer;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.List;

/**
 * Drawing helpers shared by the viewers.
 */
public final class PaintUtil {
    private PaintUtil() {
    }

    /**
     * Draws the outline of a rectangle with lines of the given width, inside
     * the rectangle's bounds, in the current colour.
     *
     * @param g the graphics to draw with
     * @param x the left edge
     * @param y the top edge
     * @param width the width
     * @param height the height
     * @param thickness the line width
     */
    public static void drawRect(Graphics g, int x, int y, int width, int height, int thickness) {
        int t = Math.min(thickness, Math.min(width, height) / 2);
        if (t <= 0) {
            return;
        }
        g.fillRect(x, y, width, t);
        g.fillRect(x, y + height - t, width, t);
        g.fillRect(x, y + t, t, height - 2 * t);
        g.fillRect(x + width - t, y + t, t, height - 2 * t);
    }

    /**
     * Draws the rows of index expressions under a row of columns: a line
     * with a tick at each column, then one row per index with its expression
     * centred under the column of its index; an index outside the columns
     * leaves its row empty.
     *
     * @param g the graphics to draw with, in the current colour and font
     * @param xc the x centres of the columns
     * @param y the top of the index rows
     * @param left the left edge of the rows
     * @param right the right edge of the rows
     * @param rowHeight the gap above and below the tick line
     * @param items the indexes, one row each
     * @param firstIndex the index of the first column
     */
    public static void paintHorizontalIndexes(Graphics2D g, int[] xc, int y, int left, int right,
            int rowHeight, List<? extends IndexItem> items, long firstIndex) {
        int lineY = y + rowHeight;
        g.drawLine(left, lineY, right, lineY);
        for (int x : xc) {
            g.drawLine(x, lineY - rowHeight / 2, x, lineY + rowHeight / 2);
        }

        FontMetrics fm = g.getFontMetrics();
        int baseline = y + rowHeight * 2 + fm.getAscent();
        for (IndexItem item : items) {
            String text = item.getExpression();
            long column = item.value - firstIndex;
            if (text != null && column >= 0 && column < xc.length) {
                g.drawString(text, xc[(int) column] - fm.stringWidth(text) / 2, baseline);
            }
            baseline += fm.getHeight();
        }
    }
}
