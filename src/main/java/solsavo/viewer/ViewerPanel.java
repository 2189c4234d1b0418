/*
 * Main drawing surface of a viewer. It forwards hit-testing, tooltips, its default size and
 * painting to the shared ViewerRoot, and writes the transparency flag back into that root. Both
 * the flag and the layout request live on the root.
 */
package solsavo.viewer;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

import unnamed.ComponentUtil;

class ViewerPanel extends JPanel implements ViewerDefaultSize, ViewerTransparency {
  final ViewerRoot viewerRoot;
  
  ViewerPanel(ViewerRoot viewerRoot) {
    this.viewerRoot = viewerRoot;
    
    setToolTipText("");
  }
  
  @Override
  public void addNotify() {
    super.addNotify();
    
    // Layout postponed while the panel had no peer is carried out once the panel is added to a
    // displayed hierarchy.
    if (viewerRoot.needsLayout) {
      viewerRoot.layoutViewer();
    }
  }
  
  @Override
  public boolean contains(int x, int y) {
    // The bounds check runs first, so ViewerRoot is only asked about points inside the panel's
    // rectangle.
    if (!super.contains(x, y)) {
      return false;
    }
    
    return viewerRoot.contains(this, x, y);
  }
  
  @Override
  public Dimension getMinimumSize() {
    // The minimum equals the preferred size, so layout managers will not shrink the panel below
    // what it needs.
    return getPreferredSize();
  }
  
  @Override
  public String getToolTipText(MouseEvent event) {
    return viewerRoot.getMainToolTipText(event);
  }
  
  @Override
  public Dimension getViewerSize() {
    return viewerRoot.getMainSize();
  }

  @Override
  public void paintComponent(Graphics g) {
    super.paintComponent(g);
    
    ComponentUtil.setAntialiasing((Graphics2D) g, true);
    
    viewerRoot.paintMainView((Graphics2D) g, this);
  }
  
  @Override
  public void setViewerTransparent(boolean viewerTransparent) {
    // Only the flag on the root is set here. Nothing here repaints, so callers must trigger any
    // repaint that is needed.
    viewerRoot.viewerTransparent = viewerTransparent;
  }
  
  @Override
  public void updateUI() {
    super.updateUI();
    
    // The JPanel constructor calls this before viewerRoot is set.
    if (viewerRoot != null && viewerRoot.mainPanel != null) {
      // After a look-and-feel change, the viewer is laid out again and a fresh fixed border is
      // made so it matches the new UI.
      viewerRoot.layoutViewer();
      if (viewerRoot.useFixedBorder) {
        viewerRoot.mainPanel.setBorder(viewerRoot.createFixedBorder());
      }
    }
  }
}
