/*
 * Read-only inputs used when a viewer is created: the value, its debug context and native type
 * name, and flags for sub-viewer, animation and sub-viewer support.
 */
package solsavo.viewer;

import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;

public interface ViewerCreateData {
  DebugContext getDebugContext();
  
  String getNativeValueTypeName();
  
  Value getValue();
  
  boolean isSubViewer();
  
  boolean supportsAnimation();
  
  boolean supportsSubViewers();
}
