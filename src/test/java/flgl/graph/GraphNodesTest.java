/*
 * Checks Node on its own. A copy made by copyNode keeps the label, position and box but changes
 * apart from the original. A dummy node's edge end is its centre mapped by the transform. Drawing
 * with an inside label paints the label and also makes the node wider and taller than its box plus
 * margins.
 */
package flgl.graph;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import flgl.util.DPoint3;
import flgl.util.Matrix44;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

/** L2: nodes copy, draw their label, resize to an inside label and give edge ends. */
class GraphNodesTest {

    @Test
    void copyIsIndependentOfTheOriginal() {
        Node n = new Node(null);
        n.setPosition(3, 4, 5);
        n.setBoundingBox(7, 8);
        n.setLabel("one\ntwo");
        Node copy = n.copyNode();
        assertEquals("one\ntwo", copy.getLabel());
        assertEquals(3, copy.getX());
        assertEquals(8, copy.getHeight());
        copy.setLabel("other");
        copy.move(1, 1);
        assertEquals("one\ntwo", n.getLabel());
        assertEquals(3, n.getX());
    }

    @Test
    void edgeEndOfADummyNodeIsItsCentreInWindowCoordinates() {
        Node dummy = new Node(true, null);
        dummy.setPosition(5, 5);
        // With new Matrix44(2, 2, 10, 20), the centre (5, 5) is expected at (5·2 + 10, 5·2 + 20) =
        // (20, 30).
        DPoint3 end = dummy.intersectWithLineTo(new DPoint3(100, 5, 0), false,
                new Matrix44(2, 2, 10, 20), null, DrawingMode.NORMAL);
        assertEquals(20, end.x, 1e-9);
        assertEquals(30, end.y, 1e-9);
    }

    @Test
    void drawsItsLabelAndGrowsToAnInsideLabel() {
        Node.initColors(Color.WHITE);
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 200, 200);
        Node n = new Node(null);
        n.setPosition(100, 60);
        // A 4 by 4 box is too small for two lines of four W's, so an inside label has to grow it.
        n.setBoundingBox(4, 4);
        n.setLabel("WWWW\nWWWW");
        n.setLabelPosition(Node.IN);
        n.draw(g, new Matrix44(), DrawingMode.NORMAL);
        g.dispose();
        assertTrue(n.getWidth() > 4 + 2 * n.getHMargin(), "width " + n.getWidth());
        assertTrue(n.getHeight() > 4 + 2 * n.getVMargin(), "height " + n.getHeight());
        // Scans for any pixel that is not white on the white background, stopping at the first one
        // found.
        boolean dark = false;
        for (int x = 0; x < 200 && !dark; x++)
            for (int y = 0; y < 200 && !dark; y++)
                dark = (image.getRGB(x, y) & 0xFFFFFF) != 0xFFFFFF;
        assertTrue(dark, "label drawn");
    }
}
