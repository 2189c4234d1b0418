/*
 * Viewer panel that can sit in a scroll pane. It takes its scrolling behaviour from its single
 * child when that child is Scrollable, and otherwise from the ViewerRoot. Each Scrollable method
 * calls getScrollableComponent first and picks one of these two sources. The viewport size is the
 * one case with no ViewerRoot fallback: it uses the panel's own preferred size instead.
 */
package solsavo.viewer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.Scrollable;

class ScrollableViewerPanel extends ViewerPanel implements Scrollable {
  final ViewerRoot viewerRoot;
  
  ScrollableViewerPanel(ViewerRoot viewerRoot) {
    super(viewerRoot);
    
    this.viewerRoot = viewerRoot;
  }

  @Override
  public Dimension getPreferredScrollableViewportSize() {
    Insets insets;
    Scrollable scrollable;
    Dimension result;
    
    scrollable = getScrollableComponent();
    if (scrollable != null) {
      result = scrollable.getPreferredScrollableViewportSize();
      
      insets = getInsets();
      // The child's viewport size leaves out this panel's border, so the insets are added to it.
      // For example, a 200x100 child inside a 2-pixel border on all sides gives 204x104.
      result.width += insets.left + insets.right;
      result.height += insets.top + insets.bottom;
      
      return result;
    } else {
      // With no Scrollable child, the whole preferred size of the panel, border included, is used
      // as the viewport size.
      return getPreferredSize();
    }
  }
  
  @Override
  public int getScrollableBlockIncrement(Rectangle visibleRect,
      int orientation, int direction) {
    Scrollable scrollable;
    
    scrollable = getScrollableComponent();
    if (scrollable != null) {
      return scrollable.getScrollableBlockIncrement(
          visibleRect, orientation, direction);
    } else {
      // Without a single Scrollable child, ViewerRoot decides the scroll step.
      return viewerRoot.getScrollableBlockIncrement(
          visibleRect, orientation, direction);
    }
  }
  
  public Scrollable getScrollableComponent() {
    Scrollable scrollable;
    
    // Delegation is used only when there is exactly one child. With zero children or several, null
    // is returned and every caller falls back.
    if (getComponentCount() != 1) {
      return null;
    }
    
    Component c = getComponent(0);
    if (c instanceof Scrollable) {
      scrollable = (Scrollable) c;
    } else {
      scrollable = null;
    }
    
    return scrollable;
  }
  
  @Override
  public boolean getScrollableTracksViewportHeight() {
    Scrollable scrollable;
    
    scrollable = getScrollableComponent();
    if (scrollable != null) {
      return scrollable.getScrollableTracksViewportHeight();
    } else {
      return viewerRoot.getScrollableTracksViewportHeight();
    }
  }
  
  @Override
  public boolean getScrollableTracksViewportWidth() {
    Scrollable scrollable;
    
    scrollable = getScrollableComponent();
    if (scrollable != null) {
      return scrollable.getScrollableTracksViewportWidth();
    } else {
      return viewerRoot.getScrollableTracksViewportWidth();
    }
  }
  
  @Override
  public int getScrollableUnitIncrement(Rectangle visibleRect,
      int orientation, int direction) {
    Scrollable scrollable;
    
    scrollable = getScrollableComponent();
    if (scrollable != null) {
      return scrollable.getScrollableUnitIncrement(
          visibleRect, orientation, direction);
    } else {
      return viewerRoot.getScrollableUnitIncrement(
          visibleRect, orientation, direction);
    }
  }
}
