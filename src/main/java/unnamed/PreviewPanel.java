package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The preview of the text image tool: the program's name drawn with its shadow over the
 * background, at the size of the panel. The image shown is the one the tool saves
 * ({@link ImageRenderer#lastImage}); the label tells its size.
 */
class PreviewPanel extends JPanel {
    final JLabel sizeLabel;
    final ColorSwatch background;
    final ColorSwatch foreground;
    final ColorSwatch shadow;

    PreviewPanel(JLabel sizeLabel, ColorSwatch background, ColorSwatch foreground, ColorSwatch shadow) {
        this.sizeLabel = sizeLabel;
        this.background = background;
        this.foreground = foreground;
        this.shadow = shadow;
        setPreferredSize(new Dimension(400, 100));
        for (ColorSwatch swatch : new ColorSwatch[] {background, foreground, shadow}) {
            swatch.addPropertyChangeListener("color", e -> render());
        }
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                render();
            }
        });
    }

    /** Draws the image anew at the size of the panel. */
    void render() {
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0 || getGraphicsConfiguration() == null) {
            return;
        }
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(background.getColor());
        g.fillRect(0, 0, width, height);
        g.drawImage(ImageRenderer.createTextImage(getGraphicsConfiguration(), width, height,
                foreground.getColor(), shadow.getColor(), null, null), 0, 0, null);
        g.dispose();
        ImageRenderer.lastImage = image;
        sizeLabel.setText(width + " x " + height);
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (ImageRenderer.lastImage != null) {
            g.drawImage(ImageRenderer.lastImage, 0, 0, null);
        }
    }
}
