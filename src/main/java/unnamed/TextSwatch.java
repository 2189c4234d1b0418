package unnamed;

import java.awt.Graphics2D;

/** The colour of the text of the image: a letter in it. */
class TextSwatch extends ColorSwatch {

    @Override
    void paintSample(Graphics2D g, int width, int height) {
        g.setColor(getColor());
        g.setFont(g.getFont().deriveFont(height * 0.7f));
        int x = (width - g.getFontMetrics().charWidth('A')) / 2;
        g.drawString("A", x, height - height / 5);
    }
}
