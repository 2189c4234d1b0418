/*
 * Drives ViewerRoot through a small viewer that paints one red square per value and names the
 * square under the mouse, with TestViewerHost as its host. The tests cover the main panel's
 * painting and tool tips, and a transparent viewer hiding its border outline while keeping the
 * insets. They also cover how a scrollable main panel takes increments from the visible rectangle
 * or a lone child, and how configure waits until the panel is first laid out in a frame.
 */
package solsavo.viewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

import solsavo.viewer.jgrdi.DebugContext;

/** The viewer main panel (paint, tool tip, size, transparency, scrolling). */
class ViewerMainPanelTest {

    /** A viewer that paints one square of each of its values and names the square under the mouse. */
    static class SquaresViewer extends ViewerRoot {
        final int[] values = { 3, 7 };
        /**
         * Counts calls to configure, which the layout test uses to see when configuration happens.
         */
        int configured;

        SquaresViewer(boolean scrollable) {
            super(scrollable);
        }

        @Override
        public void configure() {
            configured++;
            // 40 pixels per value: 2 values make 80 by 40, which the layout test expects back as
            // the preferred size.
            getMainPanel().setPreferredSize(new Dimension(40 * values.length, 40));
        }

        @Override
        public void paintMainView(Graphics2D g, JPanel mainViewer) {
            // Each square is 30 pixels wide and 5 in from its cell: cell 0 fills x 5 to 34 and
            // cell 1 fills x 45 to 74.
            setBaseTransform(g);
            g.setColor(Color.RED);
            for (int i = 0; i < values.length; i++) {
                g.fillRect(i * 40 + 5, 5, 30, 30);
            }
        }

        @Override
        public String getMainToolTipText(MouseEvent e) {
            Point p = e.getPoint();
            // After conversion to drawing coordinates, the cell is x / 40. The test expects x 50
            // to give cell 1, so "1: 7", and x 85 to give cell 2, past the last value, so null.
            javaToDrawing(p);
            int i = p.x / 40;
            return i < values.length ? i + ": " + values[i] : null;
        }

        @Override
        public Dimension getMainSize() {
            return new Dimension(80, 40);
        }

        @Override
        public String getViewName() {
            return "squares";
        }

        @Override
        public void updateState(ViewerValueData valueData, ViewerUpdateData updateData, DebugContext context) {
        }
    }

    @Test
    void mainPanelPaintsTheViewerAndAnswersItsToolTip() {
        SquaresViewer viewer = new SquaresViewer(false);
        TestViewerHost host = new TestViewerHost();
        // build hands the main panel to the host, which keeps it in mainPanel.
        viewer.build(host, null);
        JPanel panel = viewer.getMainPanel();
        assertSame(panel, host.mainPanel);
        assertInstanceOf(ViewerPanel.class, panel);
        assertFalse(panel instanceof ScrollableViewerPanel);
        assertEquals(new Dimension(80, 40), ((ViewerDefaultSize) panel).getViewerSize());

        panel.setSize(80, 40);
        BufferedImage image = new BufferedImage(80, 40, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        panel.paint(g);
        g.dispose();
        // (20, 20) and (60, 20) fall inside the two squares, and (40, 20) falls in the gap between
        // them.
        assertEquals(Color.RED.getRGB(), image.getRGB(20, 20));
        assertEquals(Color.RED.getRGB(), image.getRGB(60, 20));
        assertNotEquals(Color.RED.getRGB(), image.getRGB(40, 20));

        assertEquals("1: 7", panel.getToolTipText(mouseAt(panel, 50, 10)));
        assertNull(panel.getToolTipText(mouseAt(panel, 85, 10)));
    }

    @Test
    void transparentViewerHidesItsOutlineButKeepsItsInsets() {
        SquaresViewer viewer = new SquaresViewer(false);
        viewer.build(new TestViewerHost(), null);
        JPanel panel = viewer.getMainPanel();
        // The border starts visible; making the panel transparent hides it but keeps a top inset
        // of at least 1, so the content does not shift.
        OnOffBorder border = (OnOffBorder) viewer.createBorder();
        assertTrue(border.isVisible());
        ((ViewerTransparency) panel).setViewerTransparent(true);
        assertTrue(viewer.isViewerTransparent());
        assertFalse(border.isVisible());
        assertTrue(border.getBorderInsets(panel).top >= 1);
    }

    @Test
    void scrollablePanelDelegatesToItsOnlyScrollableChildElseToTheViewer() {
        SquaresViewer viewer = new SquaresViewer(true);
        viewer.build(new TestViewerHost(), null);
        ScrollableViewerPanel panel = (ScrollableViewerPanel) viewer.getMainPanel();
        Rectangle visible = new Rectangle(0, 0, 50, 120);
        // Block increments are the whole visible extent in the given direction: 120 high, 50 wide.
        assertEquals(120, panel.getScrollableBlockIncrement(visible, SwingConstants.VERTICAL, 1));
        assertEquals(50, panel.getScrollableBlockIncrement(visible, SwingConstants.HORIZONTAL, 1));
        assertFalse(panel.getScrollableTracksViewportWidth());

        JTree tree = new JTree();
        panel.add(tree);
        assertSame(tree, panel.getScrollableComponent());
        assertEquals(tree.getScrollableUnitIncrement(visible, SwingConstants.VERTICAL, 1),
                panel.getScrollableUnitIncrement(visible, SwingConstants.VERTICAL, 1));
        // With a second child, even a plain JPanel, no scrollable component is picked.
        panel.add(new JPanel());
        assertNull(panel.getScrollableComponent());
    }

    @Test
    void viewerIsLaidOutWhenItsPanelIsShown() throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        SquaresViewer viewer = new SquaresViewer(false);
        viewer.build(new TestViewerHost(), null);
        // Before the panel is shown, updateGui leaves configure uncalled and marks the viewer as
        // needing layout.
        viewer.updateGui();
        assertEquals(0, viewer.configured);
        assertTrue(viewer.needsLayout);
        JFrame[] frame = new JFrame[1];
        // Adding the panel to a frame and packing it on the event thread is what runs the deferred
        // configure.
        SwingUtilities.invokeAndWait(() -> {
            frame[0] = new JFrame();
            frame[0].add(viewer.getMainPanel());
            frame[0].pack();
        });
        try {
            assertEquals(1, viewer.configured);
            assertFalse(viewer.needsLayout);
            assertEquals(new Dimension(80, 40), viewer.getMainPanel().getPreferredSize());
            // Once the panel is laid out, updateGui configures again right away.
            SwingUtilities.invokeAndWait(viewer::updateGui);
            assertEquals(2, viewer.configured);
        } finally {
            SwingUtilities.invokeAndWait(frame[0]::dispose);
        }
    }

    private static MouseEvent mouseAt(JComponent c, int x, int y) {
        // A mouse-moved event at (x, y) with no modifiers and no clicks, which is enough for the
        // tool-tip lookup.
        return new MouseEvent(c, MouseEvent.MOUSE_MOVED, 0L, 0, x, y, 0, false);
    }
}
