/*
 * Context for one viewer update. It reports the update type, the debug and reset flags and the
 * animation progress. It also lets the viewer set animation steps, delays and a key, stop
 * animations, or change indexes.
 */
package solsavo.viewer;

public interface ViewerUpdateData {
  void changeIndexes(String newKey);
  
  int getAnimationStep();
  
  int getAnimationSteps();
  
  ViewerUpdateType getUpdateType();
  
  boolean isDebug();
  
  boolean isReset();
  
  void killAnimations();
  
  void setAnimationKey(Object animationKey);
  
  void setAnimationSteps(int animationSteps);
  
  void setDelay(int milliseconds);
  
  void setFinalDelay(int milliseconds);
  
  void setInitialDelay(int milliseconds);
}
