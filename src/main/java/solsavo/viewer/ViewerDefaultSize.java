/*
 * Gives the size a viewer wants by default.
 */
package solsavo.viewer;

import java.awt.Dimension;

public interface ViewerDefaultSize {
  Dimension getViewerSize();
}
