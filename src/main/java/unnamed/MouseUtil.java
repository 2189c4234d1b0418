package unnamed;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

/**
 * Mouse event helpers.
 */
public final class MouseUtil {

    private MouseUtil() {
    }

    /**
     * Tells whether the event should show a popup menu: the platform's popup trigger,
     * or a press or release of the right button without the left one (some platforms
     * report the trigger on only one of the two).
     * @param e a mouse event.
     * @return <code>true</code> to show the popup.
     */
    public static boolean isPopupTrigger(MouseEvent e) {
        if (e.isPopupTrigger()) {
            return true;
        }
        int id = e.getID();
        if (id != MouseEvent.MOUSE_PRESSED && id != MouseEvent.MOUSE_RELEASED) {
            return false;
        }
        return e.getButton() == MouseEvent.BUTTON3 && (e.getModifiersEx() & InputEvent.BUTTON1_DOWN_MASK) == 0;
    }
}
