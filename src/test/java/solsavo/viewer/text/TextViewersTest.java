/*
 * Checks the plain-string viewers StringListView, TextAreaView and StringTableView on a
 * TestViewerHost. Each test builds a view, takes its component from slot 0 of the host's main
 * panel, gives it data, calls updateGui and then reads what the component shows. Giving data twice
 * lets the list and the table compare the second update with the first and mark what changed. The
 * table test also lays its component out in a real frame and paints it, so it is skipped without a
 * display.
 */
package solsavo.viewer.text;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

import solsavo.viewer.IndexItem;
import solsavo.viewer.TestViewerHost;

/** The list, table and text viewers over plain strings. */
class TextViewersTest {

    @Test
    void listShowsStringsMarksChangesAndIndexes() {
        StringListView view = new StringListView(null);
        TestViewerHost host = new TestViewerHost();
        view.build(host, null);
        // The view's display component is the first child of the main panel that was handed to the
        // host.
        ElementList list = (ElementList) ((JPanel) host.mainPanel).getComponent(0);

        view.setStrings(List.of("a", "b", "c"), null);
        view.updateGui();
        assertEquals(3, list.getModel().getSize());
        // There is no earlier update to compare with, so no element is marked.
        assertFalse(list.getModel().getElementAt(1).highlighted, "nothing is changed on the first update");

        // Both index items point at position 2, and they end up on element 2 in the order given.
        IndexItem i = new IndexItem("i", 2, false);
        IndexItem j = new IndexItem("j", 2, true);
        // Compared with a, b, c, element 1 changed from b to x and element 3 is new, so both are
        // highlighted while element 0 is not.
        view.setStrings(List.of("a", "x", "c", "d"), List.of(i, j));
        view.updateGui();
        assertEquals(4, list.getModel().getSize());
        assertFalse(list.getModel().getElementAt(0).highlighted);
        assertTrue(list.getModel().getElementAt(1).highlighted);
        assertTrue(list.getModel().getElementAt(3).highlighted, "a new element counts as changed");
        assertEquals(List.of(i, j), list.getModel().getElementAt(2).indexItems);
        assertTrue(list.getModel().getElementAt(0).indexItems.isEmpty());

        // The renderer is built for element 2, so it shows c and holds one label for each index
        // item, the first labelled i.
        Component row = list.getCellRenderer().getListCellRendererComponent(
                list, list.getModel().getElementAt(2), 2, false, false);
        ExpressionListRenderer renderer = assertInstanceOf(ExpressionListRenderer.class, row);
        assertEquals("c", renderer.getText());
        assertEquals(2, renderer.modelLabels.length);
        assertEquals("i", renderer.modelLabels[0].getText());
    }

    @Test
    void textViewerShowsTheText() {
        TextAreaView view = new TextAreaView(null);
        TestViewerHost host = new TestViewerHost();
        view.build(host, null);
        ViewerTextArea area = (ViewerTextArea) ((JPanel) host.mainPanel).getComponent(0);
        view.setText("line 1\nline 2");
        view.updateGui();
        assertEquals("line 1\nline 2", area.getText());
        assertFalse(area.isEditable());
        assertTrue(area.isOpaque());
        ((solsavo.viewer.ViewerTransparency) host.mainPanel).setViewerTransparent(true);
        assertFalse(area.isOpaque());
    }

    @Test
    void tableLaysOutRowsAndMarksChangedCells() throws Exception {
        // Packing a JFrame needs a display.
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        StringTableView view = new StringTableView(null);
        TestViewerHost host = new TestViewerHost();
        view.build(host, null);
        TableCanvas canvas = (TableCanvas) ((JPanel) host.mainPanel).getComponent(0);
        // A one-slot array lets the lambda that runs on the event thread pass the frame back to
        // this thread.
        JFrame[] frame = new JFrame[1];
        SwingUtilities.invokeAndWait(() -> {
            frame[0] = new JFrame();
            frame[0].add(host.mainPanel);
            frame[0].pack();
        });
        try {
            SwingUtilities.invokeAndWait(() -> {
                // Compared with the first rows, cell (1, 1) went from 4 to 5 and row 2 is new,
                // while row 0 and cell (1, 0) are unchanged.
                view.setRows(List.of(List.of("1", "22"), List.of("333", "4")));
                view.updateGui();
                view.setRows(List.of(List.of("1", "22"), List.of("333", "5"), List.of("6")));
                view.updateGui();
                frame[0].pack();
            });
            TableLayout lay = view.layout;
            assertEquals(3, view.rowCount);
            // There are two columns because the widest row has two cells, and the second column
            // starts past the width of the first.
            assertEquals(2, lay.columnX.length);
            assertTrue(lay.columnX[1] > lay.columnWidth[0]);
            // The preferred height is three rows plus one pixel, yet contains accepts points only
            // down to the third row's last pixel: y = 3 * rowHeight - 1 is inside and y = 3 *
            // rowHeight is not.
            assertEquals(3 * lay.rowHeight + 1, canvas.getPreferredSize().height);
            assertTrue(canvas.contains(1, 3 * lay.rowHeight - 1));
            assertFalse(canvas.contains(1, 3 * lay.rowHeight));
            // isChanged takes the row first and then the column: (1, 0) still holds 333, (1, 1)
            // changed, and (2, 0) lies in the new row.
            assertFalse(view.isChanged(1, 0));
            assertTrue(view.isChanged(1, 1));
            assertTrue(view.isChanged(2, 0));

            // Paints the canvas at its preferred size into an image, where the pixel at (0, 1)
            // must have the outline colour.
            canvas.setSize(canvas.getPreferredSize());
            BufferedImage image = new BufferedImage(canvas.getWidth(), canvas.getHeight(), BufferedImage.TYPE_INT_ARGB);
            java.awt.Graphics2D g = image.createGraphics();
            canvas.paint(g);
            g.dispose();
            Color outline = solsavo.Drawing.getColor(solsavo.Colors.OUTLINE);
            assertEquals(outline.getRGB(), image.getRGB(0, 1));
        } finally {
            // The frame is disposed on the event thread even when a check fails.
            SwingUtilities.invokeAndWait(frame[0]::dispose);
        }
    }
}
