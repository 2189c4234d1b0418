package solsavo.viewer;

/**
 * The border of a viewer, which is not drawn if the viewer is marked as 
 * transparent.
 */
class ViewerBorder extends OnOffBorder {
  final ViewerRoot viewerRoot;
  
  ViewerBorder(ViewerRoot viewerRoot) {
    this.viewerRoot = viewerRoot;
  }
  
  @Override
  public boolean isVisible() {
    return !viewerRoot.isViewerTransparent();
  }
}
