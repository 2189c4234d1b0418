/*
 * Holds one viewer's state and notifies registered ViewerModelListeners when its layout or anchor
 * changes. Expression, name, scope, viewer, updater and settings are fixed at construction, while
 * panels, controls, the subview, label positions and the anchor can be changed through setters.
 * Each notifying setter compares the new values with the stored ones first and fires only on a
 * change, so repeating an identical call produces no event. Two event objects are created once and
 * reused for every notification: normalState, whose flag is false, and anchorState, whose flag is
 * true. update passes the refresh request to the ViewerUpdater.
 */
package unnamed;

import java.awt.Point;
import java.util.Objects;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import solsavo.Viewer;
import solsavo.viewer.Anchor;
import solsavo.viewer.LabelHorzPosition;
import solsavo.viewer.LabelVertPosition;
import solsavo.viewer.SubviewerPosition;
import solsavo.viewer.ViewerInitData;
import solsavo.viewer.jgrdi.Scope;

public class ViewerModel implements ViewerInitData {

    
    // -------------------------------------------------------------------------
    // fields
    // -------------------------------------------------------------------------

    private final String expression;
    private final boolean needParen;
    private final String name;
    private final ViewerUpdater updater;
    private final Viewer viewer;
    private final Scope scope;
    private final boolean enabled;
    /**
     * Not final, and changing it fires no notification.
     */
    private boolean autoUpdate;
    private final ViewerSettings dataSource;
    private JComponent mainPanel;
    private JComponent secondaryPanel;
    private JComponent lowerPanel;
    /**
     * Stored only when the main panel reference itself changes; see setMainPanel and setPanels.
     */
    private int mainPanelPosition;
    private JComponent controls;
    private JComponent subviewPanel;
    private SubviewerPosition subviewPosition;
    private Point point;
    /**
     * One anchor value is shared by both the normal and the alt case; the alt flag only chooses
     * which event object is sent.
     */
    private Anchor anchor = Anchor.TOP_LEFT;
    private LabelHorzPosition horzPosition;
    private LabelVertPosition vertPosition;
    /**
     * The alt set of label fields is returned when a getter's alt argument is true.
     */
    private Point altPoint;
    private LabelHorzPosition altHorzPosition;
    private LabelVertPosition altVertPosition;
    private boolean indexable;
    private final ListenerList<ViewerModelListener> listeners = new ListenerList<>();
    /**
     * Reused for every notification, so listeners receive the same instance on each call.
     */
    private final KeyFlagEvent normalState = new KeyFlagEvent(this, false);
    /**
     * Sent only for anchor changes made with alt set to true.
     */
    private final KeyFlagEvent anchorState = new KeyFlagEvent(this, true);


    // -------------------------------------------------------------------------
    // constructors
    // -------------------------------------------------------------------------

    public ViewerModel(String expression, boolean needParen, String name,
	ViewerUpdater updater, Viewer viewer, Scope scope, boolean enabled,
	ViewerSettings dataSource) {

	this.expression = expression;
	this.needParen = needParen;
	this.name = name;
	this.updater = updater;
	this.viewer = viewer;
	this.scope = scope;
	this.enabled = enabled;
	this.dataSource = dataSource;
    }


    // -------------------------------------------------------------------------
    // methods
    // -------------------------------------------------------------------------

    public void addListener(ViewerModelListener listener) {
	this.listeners.addListener(listener);
    }

    public Anchor getAnchor() {
	return anchor;
    }

    @Override
    public boolean getAutoUpdate() {
	return this.autoUpdate;
    }

    public JComponent getLowerPanel() {
	return lowerPanel;
    }

    public JComponent getControls() {
	// Reapplies the current look and feel to the whole controls tree on every call, before the
	// component is returned; this is skipped while no controls are set.
	if (controls != null) {
	    SwingUtilities.updateComponentTreeUI(controls);
	}
	return controls;
    }

    public ViewerSettings getDataSource() {
	return this.dataSource;
    }

    @Override
    public String getExpression() {
	return this.expression;
    }

    public LabelHorzPosition getHorzPosition(boolean alt) {
        return alt ? altHorzPosition : horzPosition;
    }

    public Point getPoint(boolean alt) {
        return alt ? altPoint : point;
    }

    public LabelVertPosition getVertPosition(boolean alt) {
        return alt ? altVertPosition : vertPosition;
    }

    public int getMainPanelPosition() {
	return mainPanelPosition;
    }

    @Override
    public JComponent getMainPanel() {
	return mainPanel;
    }

    @Override
    public String getName() {
	return name;
    }

    @Override
    public boolean getNeedParen() {
	return needParen;
    }

    public JComponent getSecondaryPanel() {
	return secondaryPanel;
    }


    @Override
    public Scope getScope() {
	return scope;
    }

    public JComponent getSubviewPanel() {
	return subviewPanel;
    }

    public SubviewerPosition getSubviewPosition() {
	return subviewPosition;
    }

    @Override
    public boolean isIndexable() {
	return indexable;
    }

    public boolean isEnabled() {
	return this.enabled;
    }

    public void removeListener(ViewerModelListener listener) {
	this.listeners.removeListener(listener);
    }

    @Override
    public void setAnchor(Anchor anchor, boolean alt) {
	// Enum identity check against the single stored anchor: after setAnchor(A, false), a call to
	// setAnchor(A, true) stores nothing and fires nothing.
	if ( this.anchor == anchor ) {
	    return;
	}
	this.anchor = anchor;
	notifyAnchorChanged(alt);
    }

    @Override
    public void setAutoUpdate(boolean autoUpdate) {
	// Unlike the layout setters, this fires no event.
	this.autoUpdate = autoUpdate;
    }

    @Override
    public void setControls(JComponent controls) {
	// Compares references, so an equal but different component still counts as a change.
	if ( this.controls == controls ) {
	    return;
	}
	this.controls = controls;
	notifyLayoutChanged();
    }

    @Override
    public void setIndexable(boolean indexable) {
	this.indexable = indexable;
    }

    @Override
    public void setLabelPos(Point point, LabelHorzPosition horzPosition,
	LabelVertPosition vertPosition, Point altPoint, 
	LabelHorzPosition altHorzPosition, LabelVertPosition altVertPosition) {
	
	// Points are compared by value with null-safe Objects.equals and the position enums by
	// identity; the call is ignored only when all six values match.
	if (Objects.equals(this.point, point) &&
	    horzPosition == this.horzPosition && 
	    vertPosition == this.vertPosition &&
	    Objects.equals(this.altPoint, altPoint) &&
	    altHorzPosition == this.altHorzPosition &&
	    altVertPosition == this.altVertPosition) {
	    return;
	}
	this.point = point;
	this.horzPosition = horzPosition;
	this.vertPosition = vertPosition;
	this.altPoint = altPoint;
	this.altHorzPosition = altHorzPosition;
	this.altVertPosition = altVertPosition;
	notifyLayoutChanged();
    }

    @Override
    public void setMainPanel(JComponent mainPanel, int mainPanelPosition) {
	// Only the panel reference is compared: setMainPanel(p, 1) followed by setMainPanel(p, 2)
	// keeps position 1 and fires nothing.
	if ( this.mainPanel == mainPanel ) {
	    return;
	}
	this.mainPanel = mainPanel;
	this.mainPanelPosition = mainPanelPosition;
	notifyLayoutChanged();
    }

    @Override
    public void setPanels(JComponent mainPanel, JComponent secondaryPanel,
	JComponent lowerPanel, int mainPanelPosition) {

	// mainPanelPosition is not part of this check, so a new position with the same three panels is
	// dropped.
	if (this.mainPanel == mainPanel &&
	    this.secondaryPanel == secondaryPanel &&
	    this.lowerPanel == lowerPanel) {
	    return;
	}
	this.mainPanel = mainPanel;
	this.secondaryPanel = secondaryPanel;
	this.lowerPanel = lowerPanel;
	this.mainPanelPosition = mainPanelPosition;
        notifyLayoutChanged();
    }

    @Override
    public void setSubviewPanel(JComponent subviewPanel,
        SubviewerPosition position) {

	// When the panel is unchanged, a different position is ignored and not stored.
	if ( this.subviewPanel == subviewPanel ) {
	    return;
	}
	this.subviewPanel = subviewPanel;
	this.subviewPosition = position;
	notifyLayoutChanged();
    }

    /**
     * IMPLEMENTS
     * {@link ViewerInitData#stateChanged()}.
     */
    @Override
    public void stateChanged() {
	// Always sends normalState, whatever caused the change.
	for ( ViewerModelListener listener : listeners.getListeners() ) {
	    listener.onStateChanged(normalState);
	}
    }

    @Override
    public void update() {
	Viewer viewer = this.viewer;
	ViewerUpdater updater = this.updater;
	// Does nothing if either the viewer or the updater was null at construction.
	if ( viewer == null || updater == null ) {
	    return;
	}
	updater.refresh(viewer, 0);
    }


    // -------------------------------------------------------------------------
    // private methods
    // -------------------------------------------------------------------------

    private void notifyAnchorChanged(boolean alt) {
	for ( ViewerModelListener listener : listeners.getListeners() ) {
	    // alt true sends anchorState (flag true); otherwise normalState is sent.
	    listener.onAnchorChanged(alt ? anchorState : normalState);
	}
    }

    private void notifyLayoutChanged() {
	for ( ViewerModelListener listener : listeners.getListeners() ) {
	    listener.onLayoutChanged(normalState);
	}
    }

    public int getDepth() {
	// Delegates to the settings given at construction; if dataSource is null, this throws
	// NullPointerException.
	return dataSource.getDepth();
    }
}
