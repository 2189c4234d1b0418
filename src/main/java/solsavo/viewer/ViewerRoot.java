package solsavo.viewer;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.util.EnumSet;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import solsavo.Viewer;
import solsavo.viewer.gui.SubViewer;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;

/**
 * The base of the viewers that own one main panel: it creates the panel
 * (scrollable or not), lays it out when it is shown, paints it through
 * {@link #paintMainView}, converts between component pixels and drawing
 * units, and shows a selected element in a sub-viewer.
 */
public abstract class ViewerRoot extends SelfDrawnComponent implements Viewer {

    /** Options of a viewer given when it is created. */
    public enum CreationFlags {
        /** The viewer shows a selected element in a sub-viewer. */
        SUBVIEWER
    }

    private final boolean scrollable;
    private final EnumSet<CreationFlags> creationFlags;
    private ViewerInitData viData;
    private SubViewer subViewer;
    private boolean subViewShown;

    /** The main panel, created by {@link #build}. */
    JPanel mainPanel;
    /** Set when the main panel must be laid out once it is displayable. */
    boolean needsLayout;
    /** Set by the host when the viewer is drawn without its outline. */
    boolean viewerTransparent;
    /** Set when the main panel carries the fixed border, renewed when the look changes. */
    boolean useFixedBorder;

    /**
     * @param scrollable true if the main panel scrolls its only child (e.g. a tree)
     */
    protected ViewerRoot(boolean scrollable) {
        this(scrollable, EnumSet.noneOf(CreationFlags.class));
    }

    /**
     * @param scrollable true if the main panel scrolls its only child (e.g. a tree)
     * @param creationFlags the options of the viewer
     */
    protected ViewerRoot(boolean scrollable, EnumSet<CreationFlags> creationFlags) {
        this.scrollable = scrollable;
        this.creationFlags = EnumSet.copyOf(creationFlags);
    }

    @Override
    public void build(ViewerInitData viData, Element storage) {
        this.viData = viData;
        mainPanel = scrollable ? new ScrollableViewerPanel(this) : new ViewerPanel(this);
        if (creationFlags.contains(CreationFlags.SUBVIEWER)) {
            subViewer = SubViewer.createSubViewer(this, viData);
        }
        buildGui(mainPanel);
        needsLayout = true;
        viData.setMainPanel(mainPanel, 0);
    }

    /**
     * Fills the main panel; the base adds nothing, viewers that paint
     * themselves leave it empty.
     *
     * @param panel the main panel
     */
    public void buildGui(JPanel panel) {
    }

    /** Sizes the main panel to the current state; the base does nothing. */
    public void configure() {
    }

    /**
     * Applies the current state: lays the viewer out and repaints it.
     */
    @Override
    public void updateGui() {
        layoutViewer();
    }

    /**
     * Lays the viewer out now, or once the main panel becomes displayable.
     */
    public void layoutViewer() {
        JPanel panel = mainPanel;
        if (panel == null) {
            return;
        }
        if (!panel.isDisplayable()) {
            needsLayout = true;
            return;
        }
        needsLayout = false;
        configure();
        panel.repaint();
    }

    @Override
    public boolean toXML(Document document, Element storage) {
        return false;
    }

    @Override
    public void destroy() {
        if (subViewer != null) {
            SubViewer.releaseAll(this);
            subViewer = null;
        }
        if (mainPanel != null) {
            mainPanel.removeAll();
        }
        viData = null;
    }

    @Override
    public void getInfo(ViewerInfo info) {
    }

    /**
     * Reads the new value into the viewer's state; called off the event thread,
     * {@link #updateGui} follows on it.
     *
     * @param valueData the value and its types
     * @param updateData how the update runs
     * @param context the debug context to read in
     * @throws ViewerException if the value cannot be read
     */
    public abstract void updateState(ViewerValueData valueData, ViewerUpdateData updateData,
            DebugContext context) throws ViewerException;

    /**
     * Shows a value in the sub-viewer, and the sub-viewer below the main panel
     * while there is a value.
     *
     * @param context the debug context to read the value in
     * @param value the value, or null to hide the sub-viewer
     * @param reset true if the sub-viewer starts afresh
     */
    public void setSubViewValue(DebugContext context, Value value, boolean reset) {
        SubViewer subViewer = this.subViewer;
        if (subViewer == null) {
            return;
        }
        subViewer.setValue(value, context, "", "", reset);
        boolean show = value != null;
        if (show == subViewShown) {
            return;
        }
        subViewShown = show;
        SwingUtilities.invokeLater(() -> {
            ViewerInitData data = viData;
            if (data != null) {
                data.setSubviewPanel(show ? subViewer.getComponent() : null, SubviewerPosition.BOTTOM);
            }
        });
    }

    /** @return the host of the viewer */
    public ViewerInitData getVIData() {
        return viData;
    }

    /** @return the main panel, null before {@link #build} */
    public JPanel getMainPanel() {
        return mainPanel;
    }

    /** @return the size the viewer wants by default: the main panel's preferred size */
    public Dimension getMainSize() {
        return mainPanel == null ? null : mainPanel.getPreferredSize();
    }

    /**
     * @param e the mouse event on the main panel
     * @return the tool tip at the mouse, or null for none
     */
    public String getMainToolTipText(MouseEvent e) {
        return null;
    }

    /**
     * Paints the content of the main panel; the base paints nothing.
     *
     * @param g the graphics of the panel
     * @param mainViewer the main panel
     */
    public void paintMainView(Graphics2D g, JPanel mainViewer) {
    }

    /**
     * @param panel the main panel
     * @param x the x in the panel
     * @param y the y in the panel
     * @return true if the point belongs to the viewer (for mouse events)
     */
    public boolean contains(JPanel panel, int x, int y) {
        return true;
    }

    /** @return true if the host draws the viewer without its outline */
    public boolean isViewerTransparent() {
        return viewerTransparent;
    }

    /** @return the outline for the viewer's content, hidden while the viewer is transparent */
    public Border createBorder() {
        return new ViewerBorder(this);
    }

    /**
     * @param padding the space inside the outline, in drawing units
     * @return the outline for the viewer's content with space inside, scaled with the drawing
     */
    public Border createBorder(int padding) {
        int pixels = (int) Math.round(padding * getScale());
        return BorderFactory.createCompoundBorder(createBorder(),
                BorderFactory.createEmptyBorder(pixels, pixels, pixels, pixels));
    }

    /** @return the outline for the main panel, hidden while the viewer is transparent */
    public Border createFixedBorder() {
        return new ViewerBorder(this);
    }

    /**
     * @param padding the space inside the outline, in pixels whatever the scale
     * @return the outline for the main panel with space inside
     */
    public Border createFixedBorder(int padding) {
        return BorderFactory.createCompoundBorder(createFixedBorder(),
                BorderFactory.createEmptyBorder(padding, padding, padding, padding));
    }

    /**
     * Sets the transform from drawing units to pixels.
     *
     * @param g the graphics of the main panel
     */
    public void setBaseTransform(Graphics2D g) {
        double scale = getScale();
        g.scale(scale, scale);
    }

    /**
     * Sets the transform from drawing units to pixels for measuring, with
     * fractional font metrics so that measured text matches painted text.
     *
     * @param g the graphics of the main panel
     */
    public void setBaseTransformAndAdjust(Graphics2D g) {
        setBaseTransform(g);
        g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
    }

    /**
     * Converts a point from pixels to drawing units, in place.
     *
     * @param p the point
     */
    public void javaToDrawing(Point p) {
        p.x = javaToDrawingW(p.x);
        p.y = javaToDrawingH(p.y);
    }

    /**
     * Converts a size from pixels to drawing units, in place.
     *
     * @param d the size
     */
    public void javaToDrawing(Dimension d) {
        d.width = javaToDrawingW(d.width);
        d.height = javaToDrawingH(d.height);
    }

    /**
     * Converts a size from drawing units to pixels, in place, rounding up.
     *
     * @param d the size
     */
    public void drawingToJava(Dimension d) {
        double scale = getScale();
        d.width = (int) Math.ceil(d.width * scale);
        d.height = (int) Math.ceil(d.height * scale);
    }

    /**
     * @param width a width in pixels
     * @return the width in drawing units
     */
    public int javaToDrawingW(int width) {
        return (int) Math.floor(width / getScale());
    }

    /**
     * @param height a height in pixels
     * @return the height in drawing units
     */
    public int javaToDrawingH(int height) {
        return (int) Math.floor(height / getScale());
    }

    /**
     * @param visibleRect the visible part of the main panel
     * @param orientation SwingConstants.VERTICAL or HORIZONTAL
     * @param direction less than 0 up or left, greater down or right
     * @return a page: the visible height or width
     */
    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
        return orientation == SwingConstants.VERTICAL ? visibleRect.height : visibleRect.width;
    }

    /**
     * @param visibleRect the visible part of the main panel
     * @param orientation SwingConstants.VERTICAL or HORIZONTAL
     * @param direction less than 0 up or left, greater down or right
     * @return a line: the font height of the main panel
     */
    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
        JPanel panel = mainPanel;
        if (panel == null || panel.getFont() == null) {
            return 1;
        }
        return panel.getFontMetrics(panel.getFont()).getHeight();
    }

    /** @return false: the main panel keeps its own height */
    public boolean getScrollableTracksViewportHeight() {
        return false;
    }

    /** @return false: the main panel keeps its own width */
    public boolean getScrollableTracksViewportWidth() {
        return false;
    }
}
