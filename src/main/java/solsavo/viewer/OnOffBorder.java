package solsavo.viewer;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

import solsavo.Colors;
import solsavo.Drawing;

/**
 * An outline border that can be hidden. It keeps its insets while hidden, so
 * that the content does not move when it is switched.
 */
public abstract class OnOffBorder implements Border {

    /** @return true if the outline is drawn */
    public abstract boolean isVisible();

    private static int getThickness(Component c) {
        if (c.getFont() == null) {
            return 1;
        }
        return Sizes.getVeryThinEdge(c.getFontMetrics(c.getFont()).getHeight());
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        if (!isVisible()) {
            return;
        }
        int t = getThickness(c);
        g.setColor(Drawing.getColor(Colors.OUTLINE));
        PaintUtil.drawRect(g, x, y, width, height, t);
    }

    @Override
    public Insets getBorderInsets(Component c) {
        int t = getThickness(c);
        return new Insets(t, t, t, t);
    }

    @Override
    public boolean isBorderOpaque() {
        return false;
    }
}
