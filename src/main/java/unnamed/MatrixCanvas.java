package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * The graph of a {@link MatrixViewer}: a cell for each row of its matrix, from the scroll position on,
 * with a bar for each selected series, scaled to the largest value. The rows run along the width,
 * or along the height in the vertical layout; the bars grow from the base line. The selected rows
 * are highlighted, the rows the editor shows are marked, and the hidden rows are greyed.
 */
class MatrixCanvas extends JComponent {
    private static final Color[] SERIES_COLORS = { new Color(0x3366cc), new Color(0xdc3912), new Color(0xff9900),
            new Color(0x109618), new Color(0x990099), new Color(0x0099c6) };
    private static final Color HIGHLIGHT = new Color(0xcce0ff);
    private static final Color MARKER = new Color(0x808080);

    final MatrixViewer viewer;
    /** Where the first row's cell starts along the rows. */
    int originX;
    /** Where the base line of the bars lies across the rows. */
    int originY;
    /** The size of a row's cell along the rows. */
    int cellSize;

    MatrixCanvas(MatrixViewer viewer) {
        this.viewer = viewer;
        addMouseListener(new SelectionMouseHandler(this, viewer));
        addMouseMotionListener(new TableMouseMotionListener(this, viewer));
        setOpaque(true);
        setBackground(Color.WHITE);
    }

    @Override
    public Dimension getPreferredSize() {
        if (isPreferredSizeSet()) {
            return super.getPreferredSize();
        }
        return viewer.verticalLayout ? new Dimension(300, 400) : new Dimension(400, 300);
    }

    @Override
    protected void paintComponent(Graphics g) {
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        double[][] matrix = viewer.matrix;
        boolean vertical = viewer.verticalLayout;
        FontMetrics fm = g.getFontMetrics();
        int along = vertical ? getHeight() : getWidth();
        int across = vertical ? getWidth() : getHeight();
        String rowLabel = String.valueOf(matrix.length);
        int labelSize = vertical ? fm.stringWidth(rowLabel) + 4 : fm.getHeight();
        originX = vertical ? fm.getHeight() : fm.stringWidth(MatrixViewer.decimalFormat.format(viewer.maxValue)) + 4;
        originY = vertical ? (viewer.showRowLabels ? labelSize : 0) : across - (viewer.showRowLabels ? labelSize : 0);
        int barSpace = vertical ? across - originY : originY;
        cellSize = Math.max(1, viewer.zoomLevel);
        viewer.visibleCount = Math.max(1, Math.min(matrix.length, (along - originX) / cellSize));
        if (viewer.scrollPosition > matrix.length - viewer.visibleCount) {
            viewer.scrollPosition = matrix.length - viewer.visibleCount;
        }
        viewer.scrollPosition = Math.max(0, viewer.scrollPosition);
        viewer.scrollBar.setValues(viewer.scrollPosition, viewer.visibleCount, 0, matrix.length);
        viewer.scrollBar.setBlockIncrement(viewer.visibleCount);

        // The value of the bars' far end
        g.setColor(Color.BLACK);
        String top = MatrixViewer.decimalFormat.format(viewer.maxValue);
        if (vertical) {
            g.drawString(top, across - fm.stringWidth(top) - 2, fm.getAscent());
        } else {
            g.drawString(top, 2, fm.getAscent());
        }

        // A cell for each row shown
        int step = Math.max(1, (vertical ? fm.getHeight() : fm.stringWidth(rowLabel) + 4) / cellSize + 1);
        int barWidth = Math.max(1, cellSize / viewer.selectedCount);
        for (int k = 0; k < viewer.visibleCount && k < matrix.length; k++) {
            int row = viewer.scrollPosition + k;
            int start = originX + k * cellSize;
            if (viewer.highlightStart != -1 && row >= viewer.highlightStart && row <= viewer.highlightEnd) {
                g.setColor(HIGHLIGHT);
                fill(g, start, cellSize, 0, barSpace);
            }
            if (viewer.showMarkers && viewer.viewStart >= 0 && row >= viewer.viewStart && row <= viewer.viewEnd) {
                g.setColor(MARKER);
                fill(g, start, cellSize, -3, 3);
            }
            boolean shown = viewer.rowVisible == null || viewer.rowVisible[row];
            int bar = 0;
            for (int i = 0; i < viewer.columns.size(); i++) {
                if (!viewer.selectedColumns[i]) {
                    continue;
                }
                double value = matrix[row][i];
                if (viewer.selectedCount > 1) {
                    value *= viewer.columns.get(i).getScale();
                }
                int length = (int) Math.round(Math.max(0, value) / viewer.maxValue * (barSpace - fm.getHeight() * 2));
                g.setColor(shown ? SERIES_COLORS[bar % SERIES_COLORS.length] : Color.LIGHT_GRAY);
                fill(g, start + bar * barWidth, barWidth, 0, length);
                bar++;
            }
            if (row == viewer.hoverRow) {
                g.setColor(Color.BLACK);
                fill(g, start, cellSize, -1, 1);
            }
            if (viewer.showRowLabels && row % step == 0) {
                g.setColor(Color.BLACK);
                String label = String.valueOf(row + 1);
                if (vertical) {
                    g.drawString(label, 2, start + fm.getAscent());
                } else {
                    g.drawString(label, start, originY + fm.getAscent());
                }
            }
        }

        // The names of the series shown
        if (viewer.showColumnLabels) {
            int x = vertical ? originY + 2 : originX + 2;
            int y = vertical ? fm.getAscent() : fm.getAscent() + fm.getHeight();
            int colorIndex = 0;
            for (int i = 0; i < viewer.columns.size(); i++) {
                if (viewer.selectedColumns[i]) {
                    g.setColor(SERIES_COLORS[colorIndex++ % SERIES_COLORS.length]);
                    String name = viewer.columns.get(i).getName();
                    g.drawString(name, x, y);
                    x += fm.stringWidth(name) + 8;
                }
            }
        }
    }

    /** Fills a part of a cell: from a place along the rows, and from a distance off the base line. */
    private void fill(Graphics g, int start, int size, int from, int length) {
        if (viewer.verticalLayout) {
            g.fillRect(originY + from, start, length, size);
        } else {
            g.fillRect(start, originY - from - length, size, length);
        }
    }
}
