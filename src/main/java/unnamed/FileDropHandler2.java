/*
 * Opens dropped files in the AppContext and accepts a drop at any point.
 */
package unnamed;

import java.awt.Point;
import java.io.File;
import java.util.List;

import javax.swing.SwingUtilities;

class FileDropHandler2 implements FileDropHandler {
    final AppContext app;

    FileDropHandler2(AppContext app) {
        this.app = app;
    }

    @Override
    public void handleDrop(List<? extends File> list, Point point) {
        // When Platform.deferDrops() is true, the open is queued on the Swing event thread instead
        // of running inside the drop callback. Both paths pass false and -1 unchanged.
        if (Platform.deferDrops()) {
            SwingUtilities.invokeLater(() -> this.app.openFiles(list, false, -1));
        } else {
            this.app.openFiles(list, false, -1);
        }
    }

    @Override
    public boolean acceptsLocation(Point point) {
        return true;
    }
}
