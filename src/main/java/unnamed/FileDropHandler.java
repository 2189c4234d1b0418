package unnamed;

import java.awt.Point;
import java.io.File;
import java.util.List;

/**
 * Receives dropped files and decides which drop locations are accepted.
 */
public interface FileDropHandler {

	void handleDrop(List<? extends File> files, Point location);

	boolean acceptsLocation(Point location);
}
