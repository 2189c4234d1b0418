package unnamed;

import java.awt.Graphics2D;

/** The colour behind the text: the whole field in it. */
class BackgroundSwatch extends ColorSwatch {

    @Override
    void paintSample(Graphics2D g, int width, int height) {
        g.setColor(getColor());
        g.fillRect(2, 2, width - 4, height - 4);
    }
}
