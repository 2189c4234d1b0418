/*
 * Builds a PrintPreviewPanel over a printable that fills its whole page with red, then paints the
 * preview canvas into an image. It checks that the printable was asked only for page 0, and that
 * its output lands in the middle of the canvas with gray background at the corner.
 */
package flgl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollPane;

import org.junit.jupiter.api.Test;

/** L4: the print preview shows the pages of a printable, scaled into the preview. */
class PrintPreviewTest {

    /**
     * One page across and one down at 72 dots per inch, in portrait.
     */
    private static final PrintPreviewPanel.Data PORTRAIT = new PrintPreviewPanel.Data() {
        public boolean isLandscape() { return false; }
        public int getHorizontalPages() { return 1; }
        public int getVerticalPages() { return 1; }
        public int getHorizontalResolution() { return 72; }
        public int getVerticalResolution() { return 72; }
    };

    @Test
    void paintsTheShownPageThroughThePrintableScaledToTheCanvas() {
        List<Integer> printed = new ArrayList<>();
        PageFormat format = new PageFormat();
        // Records each page index it is asked for and fills the format's full width and height
        // with red.
        Printable printable = (g, pf, index) -> {
            printed.add(index);
            g.setColor(Color.RED);
            g.fillRect(0, 0, (int) pf.getWidth(), (int) pf.getHeight());
            return Printable.PAGE_EXISTS;
        };
        PrintPreviewPanel panel = new PrintPreviewPanel(printable, format, PORTRAIT) {
            public void close() {
            }
        };
        JScrollPane scroll = null;
        // The canvas is the view of the scroll pane found among the panel's direct children.
        for (var c : panel.getComponents()) {
            if (c instanceof JScrollPane s) {
                scroll = s;
            }
        }
        PreviewCanvas canvas = (PreviewCanvas) scroll.getViewport().getView();
        Dimension size = canvas.getPreferredSize();
        assertTrue(size.width > 100 && size.height > 100, "a page of 100 pixels and its margins: " + size);

        // The canvas gets its preferred size before painting, so the image and the pixel checks
        // below match its layout.
        canvas.setSize(size);
        BufferedImage image = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        canvas.paint(g);
        g.dispose();

        assertEquals(List.of(0), printed);
        // the page, drawn by the printable, in the middle; the background at the corner
        assertEquals(Color.RED.getRGB(), image.getRGB(size.width / 2, size.height / 2));
        assertEquals(Color.GRAY.getRGB(), image.getRGB(1, 1));
    }
}
