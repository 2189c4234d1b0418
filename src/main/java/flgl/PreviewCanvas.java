/*
 * Lays the panel's pages out in a grid of pagesAcross by pagesDown cells, starting at
 * firstPageIndex in row-major order. Each cell receives a white page scaled to fit, with a dark
 * offset shadow. The page is then printed into a clipped, translated and scaled graphics by the
 * panel's Printable.
 */
package flgl;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.print.PrinterException;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

/**
 * The pages of a {@link PrintPreviewPanel}: shows the pages the panel selects, scaled to the size
 * the panel gives the canvas, each painted by the panel's <code>Printable</code>.
 */
class PreviewCanvas extends JComponent {
    private static final int GAP = 8;

    private final PrintPreviewPanel panel;

    PreviewCanvas(PrintPreviewPanel panel) {
        this.panel = panel;
        setOpaque(true);
        setBackground(Color.GRAY);
        setBorder(BorderFactory.createEmptyBorder(GAP, GAP, GAP, GAP));
    }

    /** Until the panel sets a size: 100 pixels per page, as the panel's fixed preview size. */
    @Override
    public Dimension getPreferredSize() {
        if (isPreferredSizeSet()) {
            return super.getPreferredSize();
        }
        Insets inset = getInsets();
        // Inverts the cell arithmetic of paintComponent, so a canvas at this size gets cells of
        // exactly 100 pixels.
        return new Dimension((100 + inset.left) * panel.pagesAcross + inset.right,
                (100 + inset.top) * panel.pagesDown + inset.bottom);
    }

    @Override
    protected void paintComponent(Graphics g) {
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());

        double width = panel.pageFormat.getWidth();
        double height = panel.pageFormat.getHeight();
        if (panel.previewData.isLandscape()) {
            // A landscape preview swaps the page's width and height before fitting it into a cell.
            double temp = width;  width = height;  height = temp;
        }
        Insets inset = getInsets();
        // the panel sizes the canvas as (page + inset.left) * pages + inset.right
        double cellWidth = (getWidth() - inset.right) / (double) panel.pagesAcross - inset.left;
        double cellHeight = (getHeight() - inset.bottom) / (double) panel.pagesDown - inset.top;
        // A canvas too small for any cell paints only the grey background.
        if (cellWidth <= 0 || cellHeight <= 0) {
            return;
        }
        // One factor keeps the page's aspect ratio: a 600 by 800 page in a 208 by 300 cell uses
        // min(0.347, 0.375) = 0.347.
        double scale = Math.min(cellWidth / width, cellHeight / height);
        int pageWidth = (int) (width * scale);
        int pageHeight = (int) (height * scale);
        int pageCount = panel.horizontalPages * panel.verticalPages;

        for (int row = 0; row < panel.pagesDown; row++) {
            for (int column = 0; column < panel.pagesAcross; column++) {
                int pageIndex = panel.firstPageIndex + row * panel.pagesAcross + column;
                // Indexes grow in row-major order, so the first index past the end ends all
                // painting. With a page count of 0, index 0 is still painted.
                if (pageIndex >= Math.max(pageCount, 1)) {
                    return;
                }
                int x = (int) (inset.left + column * (cellWidth + inset.left));
                int y = (int) (inset.top + row * (cellHeight + inset.top));
                g.setColor(Color.DARK_GRAY);
                // The shadow is drawn first, 3 pixels down and right, so the white page covers all
                // of it but its lower and right edges.
                g.fillRect(x + 3, y + 3, pageWidth, pageHeight);
                g.setColor(Color.WHITE);
                g.fillRect(x, y, pageWidth, pageHeight);
                // The child graphics is clipped to the page and translated to its corner. Scaling
                // it lets the Printable draw in page units.
                Graphics2D page = (Graphics2D) g.create(x, y, pageWidth, pageHeight);
                try {
                    page.scale(scale, scale);
                    page.setColor(Color.BLACK);
                    panel.printable.print(page, panel.pageFormat, pageIndex);
                } catch (PrinterException e) {
                    // the page stays blank
                } finally {
                    page.dispose();
                }
            }
        }
    }
}
