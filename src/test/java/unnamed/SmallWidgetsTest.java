/*
 * Drives three small widgets inside SwingUtilities.invokeAndWait, so every component is built and
 * read on the event thread. The widgets are a MultiThumbSlider whose first thumb is dragged
 * against its neighbour, a ZoomEntry whose step buttons change a ZoomController's level, and a
 * TextComboEditor given a prefix of its items. The slider test sends synthetic mouse events
 * straight to the thumb's listeners through mouse. It calls doLayout after the release so the
 * thumb's place is worked out again from the stored fraction.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The thumbs of a multi-thumb slider are dragged between their neighbours; the zoom entry's step buttons; a
 * preferences combo that is set to the start of an item.
 */
class SmallWidgetsTest {

    @Test
    void aDraggedThumbStopsBeforeItsNeighbourAndKeepsItsPlace() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            MultiThumbSlider slider = new MultiThumbSlider(new double[] {0.25, 0.5}, new double[0], 10);
            slider.setSize(200, 40);
            slider.doLayout();
            SliderThumb first = slider.horizontalThumbs.get(0);
            // A thumb sits 5 pixels left of its fraction's point, as the last assertion also uses:
            // 0.25 of 200 is 50, less 5 gives 45.
            assertEquals(45, first.getX());

            mouse(first, MouseEvent.MOUSE_PRESSED, 5);
            mouse(first, MouseEvent.MOUSE_DRAGGED, 8); // under 10 pixels: not yet a drag
            // Moving 3 pixels, from 5 to 8, leaves the drag position at the thumb's resting x.
            assertEquals(45, slider.dragPosition);
            // Dragging to 150 in the thumb's own coordinates aims well past the second thumb, so
            // the first must be held back.
            mouse(first, MouseEvent.MOUSE_DRAGGED, 150);
            mouse(first, MouseEvent.MOUSE_RELEASED, 150);
            slider.doLayout();

            // The thumb stops 20 pixels short of its neighbour; with the neighbour resting at 95
            // (0.5 of 200, less 5), the stop is 75, stored as (75 + 5) / 200 = 0.4.
            int stop = slider.horizontalThumbs.get(1).getX() - 20;
            assertEquals(stop, first.getX());
            assertEquals((stop + 5) / 200.0, slider.horizontalFractions[0], 1e-9);
        });
    }

    @Test
    void theZoomEntrysButtonsStepTheLevelWithIconsSizedToItsLabel() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ZoomController controller = new ZoomController();
            ZoomEntry entry = controller.createEntry();
            SizedButton slower = (SizedButton) entry.getComponent(0);
            SizedButton faster = (SizedButton) ((Container) entry.getComponent(2)).getComponent(0);

            int labelHeight = TestWindows.find(entry, JLabel.class).getPreferredSize().height;
            faster.getPreferredSize();
            // Three quarters of the label height, rounded to nearest: a 15-pixel label gives (45 +
            // 1) / 4 = 11.
            assertEquals((labelHeight * 3 + 1) / 4, faster.getIcon().getIconHeight());

            faster.doClick();
            assertEquals(600, controller.getLevel());
            slower.doClick();
            slower.doClick();
            assertEquals(400, controller.getLevel());
        });
    }

    @Test
    void aPreferencesComboShowsTheFirstItemThatStartsWithItsValue() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            TextComboEditor combo = new TextComboEditor("k");
            combo.addItem("Monospaced");
            combo.addItem("Serif");
            combo.addItem("Monaco");
            // Both Monospaced and Monaco start with Mon; the first, at index 0, is selected, while
            // getValue still returns the prefix as set.
            combo.setValue("Mon");
            assertEquals(0, combo.getSelectedIndex());
            assertEquals("Mon", combo.getValue());
        });
    }

    /**
     * Sends a left-button event at (x, 5) in the thumb's coordinates to the thumb's own listeners,
     * bypassing the event queue; pressed and released go to its mouse listeners, dragged to its
     * motion listeners, and any other id is dropped.
     */
    private static void mouse(SliderThumb thumb, int id, int x) {
        MouseEvent event = new MouseEvent(thumb, id, 0L, 0, x, 5, 1, false, MouseEvent.BUTTON1);
        for (MouseListener listener : thumb.getMouseListeners()) {
            if (id == MouseEvent.MOUSE_PRESSED) {
                listener.mousePressed(event);
            } else if (id == MouseEvent.MOUSE_RELEASED) {
                listener.mouseReleased(event);
            }
        }
        if (id == MouseEvent.MOUSE_DRAGGED) {
            for (MouseMotionListener listener : thumb.getMouseMotionListeners()) {
                listener.mouseDragged(event);
            }
        }
    }
}
