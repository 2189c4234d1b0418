/*
 * Fixed implementation of ViewerCreateData that stores the constructor arguments. The flags and
 * the type name stay final. The value and the debug context can be dropped through
 * constructionDone.
 */
package solsavo.viewer;

import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;

public class ViewerCreateDataImpl implements ViewerCreateData {
  private final boolean subViewer;
  private final boolean supportsSubViewers;
  private final boolean supportsAnimation;
  private Value value;
  private DebugContext debugContext;
  private final String nativeValueTypeName;
  
  public ViewerCreateDataImpl(boolean subViewer, boolean supportsSubViewers,
      boolean supportsAnimation, Value value, DebugContext debugContext, 
      String nativeValueTypeName) {
    this.subViewer = subViewer;
    this.supportsSubViewers = supportsSubViewers;
    this.supportsAnimation = supportsAnimation;
    this.value = value;
    this.debugContext = debugContext;
    this.nativeValueTypeName = nativeValueTypeName;
  }
  
  @Override
  public DebugContext getDebugContext() {
    return debugContext;
  }
  
  @Override
  public Value getValue() {
    return value;
  }
  
  @Override
  public boolean isSubViewer() {
    return subViewer;
  }
  
  @Override
  public boolean supportsAnimation() {
    return supportsAnimation;
  }
  
  @Override
  public boolean supportsSubViewers() {
    return supportsSubViewers;
  }
  
  /**
   * After this call, getValue and getDebugContext return null while the flags and type name stay
   * readable. Callers should only invoke it once creation no longer needs those two objects.
   */
  public void constructionDone() {
    value = null;
    debugContext = null;
  }
  
  @Override
  public String getNativeValueTypeName() {
    return nativeValueTypeName;
  }
}
