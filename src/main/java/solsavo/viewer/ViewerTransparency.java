/*
 * Lets a viewer's transparent flag be switched on or off.
 */
package solsavo.viewer;

public interface ViewerTransparency {
  void setViewerTransparent(boolean viewerTransparent);
}
