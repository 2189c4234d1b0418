/*
 * Two-way channel used while a viewer initialises. Through the getters the viewer reads its
 * expression, name, scope, main panel and flags. Through the setters it hands back its panels,
 * controls, anchor and label placement. stateChanged and update let it signal changes.
 */
package solsavo.viewer;

import java.awt.Point;

import javax.swing.JComponent;

import solsavo.viewer.jgrdi.Scope;

public interface ViewerInitData {
  boolean getAutoUpdate();
  
  String getExpression();
  
  JComponent getMainPanel();
  
  String getName();
  
  boolean getNeedParen();
  
  Scope getScope();
  
  boolean isIndexable();
  
  void setAnchor(Anchor anchor, boolean enabledSet);
  
  void setAutoUpdate(boolean autoUpdate);
  
  void setControls(JComponent controlsPanel);
  
  void setIndexable(boolean indexable);
  
  void setLabelPos(Point originRelPos, LabelHorzPosition horzPosition, 
      LabelVertPosition vertPosition, Point targetRelPos, 
      LabelHorzPosition targetHorzPosition, 
      LabelVertPosition targetVertPosition);
  
  /**
   * The index argument places the component, and the three panels in setPanels, at a position
   * within the viewer.
   */
  void setMainPanel(JComponent component, int index);
  
  void setPanels(final JComponent collapsedPanel,
      final JComponent normalPanel, final JComponent expandedPanel, int index);
  
  void setSubviewPanel(JComponent subviewPanel, SubviewerPosition position);
  
  void stateChanged();
  
  void update();
}
