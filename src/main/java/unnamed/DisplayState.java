package unnamed;

import java.awt.Window;
import java.util.List;

/**
 * Which windows were shown, so that they can be shown again.
 */
public class DisplayState {
    final List<Window> shown;

    DisplayState(List<Window> shown) {
        this.shown = shown;
    }
}
