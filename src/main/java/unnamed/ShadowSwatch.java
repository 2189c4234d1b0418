package unnamed;

import java.awt.Graphics2D;

/** The colour of the shadow of the text: a block in it, set off as a shadow is. */
class ShadowSwatch extends ColorSwatch {

    @Override
    void paintSample(Graphics2D g, int width, int height) {
        g.setColor(getColor());
        g.fillRect(width / 3, height / 3, width / 2, height / 2);
    }
}
