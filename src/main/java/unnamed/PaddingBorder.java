package unnamed;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

/**
 * An empty border of adjustable width on the left side.
 */
public class PaddingBorder implements Border {
    private int width;

    public PaddingBorder() {
    }

    /**
     * Sets the width of the padding, in pixels.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
    }

    @Override
    public Insets getBorderInsets(Component c) {
        return new Insets(0, width, 0, 0);
    }

    @Override
    public boolean isBorderOpaque() {
        return false;
    }
}
