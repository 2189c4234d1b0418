/*
 * Mouse handler that lets the user drag the thumbs of a MultiThumbSlider. mousePressed records the
 * thumb and the press offset on the slider. mouseDragged clamps the new position between
 * neighbouring thumbs and stores it in dragPosition for repainting. mouseReleased turns that
 * position into a fraction of the slider's inner length and clears the drag. Orientation 0 works
 * on x and the horizontal lists; any other value works on y and the vertical lists.
 */
package unnamed;

import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

class ThumbDragHandler extends MouseInputAdapter {

    final MultiThumbSlider owner;

    ThumbDragHandler(MultiThumbSlider slider) {
        super();
        owner = slider;
    }

    @Override
    public void mouseDragged(MouseEvent event) {
        // Drags are tracked only for the thumb that received the press.
        if (event.getSource() != owner.dragThumb) {
            return;
        }
        Point point = SwingUtilities.convertPoint(owner.dragThumb, event.getPoint(), owner);
        if (!owner.dragging) {
            int pos = owner.dragThumb.orientation == 0 ? (point.x - owner.dragThumb.getX()) - owner.dragOffset
                    : (point.y - owner.dragThumb.getY()) - owner.dragOffset;
            // Until a drag starts, moves under 10 pixels are ignored: 7 pixels gives 49 and
            // returns, while 12 gives 144 and starts the drag.
            if (pos * pos < 100) {
                return;
            }
        }
        owner.dragging = true;
        Insets insets = owner.getInsets();
        if (owner.dragThumb.orientation == 0) {
            int pos = point.x - owner.dragOffset;
            // Thumbs stay at least two thumb sizes apart. With thumbSize 8 and neighbours at 40
            // and 100, pos is held between 56 and 84; if max is below min, min wins.
            int max = owner.dragThumb.index + 1 >= owner.horizontalThumbs.size()
                    ? owner.getWidth() - insets.right - owner.thumbSize * 2
                    : owner.horizontalThumbs.get(owner.dragThumb.index + 1).getX() - owner.thumbSize * 2;
            if (pos > max) {
                pos = max;
            }
            int min = owner.dragThumb.index == 0
                    ? insets.left + owner.thumbSize
                    : owner.horizontalThumbs.get(owner.dragThumb.index - 1).getX() + owner.thumbSize * 2;
            if (pos < min) {
                pos = min;
            }
            owner.dragPosition = pos;
        } else {
            int pos = point.y - owner.dragOffset;
            int max = owner.dragThumb.index + 1 >= owner.verticalThumbs.size()
                    ? owner.getHeight() - insets.bottom - owner.thumbSize * 2
                    : owner.verticalThumbs.get(owner.dragThumb.index + 1).getY() - owner.thumbSize * 2;
            if (pos > max) {
                pos = max;
            }
            int min = owner.dragThumb.index == 0
                    ? insets.top + owner.thumbSize
                    : owner.verticalThumbs.get(owner.dragThumb.index - 1).getY() + owner.thumbSize * 2;
            if (pos < min) {
                pos = min;
            }
            owner.dragPosition = pos;
        }
        owner.repaint();
    }

    @Override
    public void mousePressed(MouseEvent event) {
        Object source = event.getSource();
        if (!(source instanceof SliderThumb)) {
            return;
        }
        SliderThumb thumb = (SliderThumb) source;
        Point point = SwingUtilities.convertPoint(thumb, event.getPoint(), owner);
        owner.dragThumb = thumb;
        owner.dragging = false;
        if (thumb.orientation == 0) {
            owner.dragPosition = thumb.getX();
            // Keeping the press offset lets the thumb move with the pointer without jumping to it.
            owner.dragOffset = point.x - thumb.getX();
        } else {
            owner.dragPosition = thumb.getY();
            owner.dragOffset = point.y - thumb.getY();
        }
    }

    @Override
    public void mouseReleased(MouseEvent event) {
        if (owner.dragThumb == null) {
            return;
        }
        Insets insets = owner.getInsets();
        if (owner.dragThumb.orientation == 0) {
            int position = owner.dragPosition;
            int length = owner.getWidth() - insets.left - insets.right;
            // The fraction measures the thumb's centre: left inset 5, width 205, thumbSize 10 and
            // position 95 give (95 - 5 + 5) / 200 = 0.475. A press with no drag writes back the
            // thumb's position at the press.
            owner.horizontalFractions[owner.dragThumb.index] = (position - insets.left + owner.thumbSize / 2.0) / (double) length;
        } else {
            int position = owner.dragPosition;
            int length = owner.getHeight() - insets.top - insets.bottom;
            owner.verticalFractions[owner.dragThumb.index] = (position - insets.top + owner.thumbSize / 2.0) / (double) length;
        }
        owner.dragThumb = null;
        owner.revalidate();
        owner.repaint();
    }
}
