/*
 * Gives a viewer fixed answers: an expression and name of "a", no scope, and neither indexable nor
 * auto-updating. It keeps what the viewer hands over in public fields, so tests can read it back.
 * Calls it has no use for are ignored.
 */
package solsavo.viewer;

import java.awt.Point;

import javax.swing.JComponent;

import solsavo.viewer.jgrdi.Scope;

/** The host side of a viewer in the viewer tests: keeps what the viewer hands it and counts its calls. */
public class TestViewerHost implements ViewerInitData {
    public JComponent mainPanel;
    /**
     * Stays -1 until setMainPanel is called, so a test can tell whether the viewer placed its main
     * panel.
     */
    public int mainIndex = -1;
    public JComponent controls;
    public Anchor anchor;
    /**
     * Counts calls to stateChanged; subviewCalls below counts every call to setSubviewPanel, even
     * one passing null.
     */
    public int stateChanges;
    public JComponent subview;
    public int subviewCalls;

    public boolean getAutoUpdate() { return false; }
    public String getExpression() { return "a"; }
    public JComponent getMainPanel() { return mainPanel; }
    public String getName() { return "a"; }
    public boolean getNeedParen() { return false; }
    public Scope getScope() { return null; }
    public boolean isIndexable() { return false; }
    /**
     * Keeps the anchor but ignores enabledSet.
     */
    public void setAnchor(Anchor anchor, boolean enabledSet) { this.anchor = anchor; }
    public void setAutoUpdate(boolean autoUpdate) { }
    public void setControls(JComponent controlsPanel) { controls = controlsPanel; }
    public void setIndexable(boolean indexable) { }
    public void setLabelPos(Point originRelPos, LabelHorzPosition horzPosition, LabelVertPosition vertPosition,
            Point targetRelPos, LabelHorzPosition targetHorzPosition, LabelVertPosition targetVertPosition) { }
    public void setMainPanel(JComponent component, int index) { mainPanel = component; mainIndex = index; }
    public void setPanels(JComponent collapsedPanel, JComponent normalPanel, JComponent expandedPanel, int index) { }
    public void setSubviewPanel(JComponent subviewPanel, SubviewerPosition position) {
        subview = subviewPanel;
        subviewCalls++;
    }
    public void stateChanged() { stateChanges++; }
    public void update() { }
}
