package unnamed;

import java.awt.Graphics;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * Places along its width and its height, each a fraction of the length and shown by a thumb that
 * can be dragged between its neighbours ({@link ThumbDragHandler}).
 */
class MultiThumbSlider extends JComponent {
    final List<SliderThumb> horizontalThumbs = new ArrayList<>();
    final List<SliderThumb> verticalThumbs = new ArrayList<>();
    final double[] horizontalFractions;
    final double[] verticalFractions;
    final int thumbSize;
    /** The thumb being dragged, where it is drawn meanwhile, and where it was taken. */
    SliderThumb dragThumb;
    boolean dragging;
    int dragOffset;
    int dragPosition;

    MultiThumbSlider(double[] horizontalFractions, double[] verticalFractions, int thumbSize) {
        this.horizontalFractions = horizontalFractions;
        this.verticalFractions = verticalFractions;
        this.thumbSize = thumbSize;
        ThumbDragHandler handler = new ThumbDragHandler(this);
        for (int orientation = 0; orientation < 2; orientation++) {
            double[] fractions = orientation == 0 ? horizontalFractions : verticalFractions;
            for (int i = 0; i < fractions.length; i++) {
                SliderThumb thumb = new SliderThumb(orientation, i);
                thumb.addMouseListener(handler);
                thumb.addMouseMotionListener(handler);
                (orientation == 0 ? horizontalThumbs : verticalThumbs).add(thumb);
                add(thumb);
            }
        }
    }

    /** Puts each thumb at its fraction. */
    @Override
    public void doLayout() {
        Insets insets = getInsets();
        int width = getWidth() - insets.left - insets.right;
        int height = getHeight() - insets.top - insets.bottom;
        for (SliderThumb thumb : horizontalThumbs) {
            int x = (int) Math.round(insets.left + horizontalFractions[thumb.index] * width - thumbSize / 2.0);
            thumb.setBounds(x, insets.top, thumbSize, height);
        }
        for (SliderThumb thumb : verticalThumbs) {
            int y = (int) Math.round(insets.top + verticalFractions[thumb.index] * height - thumbSize / 2.0);
            thumb.setBounds(insets.left, y, width, thumbSize);
        }
    }

    /** Marks where the dragged thumb would go. */
    @Override
    protected void paintComponent(Graphics g) {
        if (dragThumb == null || !dragging) {
            return;
        }
        g.setColor(getForeground());
        if (dragThumb.orientation == 0) {
            g.drawRect(dragPosition, dragThumb.getY(), thumbSize - 1, dragThumb.getHeight() - 1);
        } else {
            g.drawRect(dragThumb.getX(), dragPosition, dragThumb.getWidth() - 1, thumbSize - 1);
        }
    }
}
