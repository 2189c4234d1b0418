package unnamed;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Disposes a window when the user closes it.
 */
class DisposeOnCloseListener extends WindowAdapter {
    private final Window window;

    DisposeOnCloseListener(Window window) {
        this.window = window;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        window.dispose();
    }
}
