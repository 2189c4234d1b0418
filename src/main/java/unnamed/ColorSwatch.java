package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * A field that shows a colour of the text image tool ({@link ImageRenderer}); a click chooses
 * another colour. A change is told to the listeners of the property {@code "color"}.
 */
abstract class ColorSwatch extends JComponent {
    private int rgb;

    ColorSwatch() {
        setPreferredSize(new Dimension(32, 20));
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                Color chosen = ColorPicker.showColorDialog(ColorSwatch.this, null, getColor());
                if (chosen != null) {
                    setColor(chosen.getRGB() & 0xffffff);
                }
            }
        });
    }

    /** Sets the colour, as red, green and blue in the low three bytes. */
    void setColor(int rgb) {
        int old = this.rgb;
        this.rgb = rgb;
        repaint();
        firePropertyChange("color", old, rgb);
    }

    Color getColor() {
        return new Color(rgb);
    }

    @Override
    protected void paintComponent(Graphics g) {
        g.setColor(Color.GRAY);
        g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
        paintSample((Graphics2D) g, getWidth(), getHeight());
    }

    /** Paints what the colour is used for, inside the frame of the field. */
    abstract void paintSample(Graphics2D g, int width, int height);
}
