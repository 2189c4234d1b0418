package unnamed;

import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * A thumb of a {@link MultiThumbSlider}: it moves along the slider's width (orientation 0) or
 * height, and is the index-th of its orientation.
 */
class SliderThumb extends JComponent {
    final int orientation;
    final int index;

    SliderThumb(int orientation, int index) {
        this.orientation = orientation;
        this.index = index;
    }

    @Override
    protected void paintComponent(Graphics g) {
        g.setColor(getForeground());
        g.fillRect(0, 0, getWidth(), getHeight());
    }
}
