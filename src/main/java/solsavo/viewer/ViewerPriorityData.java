/*
 * Inputs used to rank a viewer for a value: the value, the debug context, and the canvas and
 * sub-viewer flags.
 */
package solsavo.viewer;

import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;

public interface ViewerPriorityData {
  DebugContext getDebugContext();
  
  Value getValue();
  
  boolean isCanvas();
  
  boolean isSubViewer();
}
