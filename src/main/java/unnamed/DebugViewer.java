package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import solsavo.viewer.jgrdi.Scope;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;

/**
 * The canvas: a desktop of frames, one for each watched expression and each
 * floating label, in a scroll pane with an edge border. It shows a message in
 * its middle while it has nothing else to show, and keeps the status text that
 * its output panel ({@link OutputPanel}) shows.
 */
class DebugViewer extends JPanel {

    /** The colour of the grid drawn over the canvas. */
    static Color overlayColor = new Color(128, 128, 128, 96);

    /** The longest description of an expression, see {@link #describe}. */
    private static final int DESCRIPTION_LENGTH = 40;

    /** The desktop that holds the frames. */
    final CanvasDesktopPane desktop = new CanvasDesktopPane(this);

    /** Whether the canvas takes the size its frames ask for, rather than the size of their places. */
    boolean autoSize = true;

    /** The message shown in the middle of the canvas, or {@code null}. */
    String message;

    /** The colour of {@link #message}. */
    Color messageColor = Color.GRAY;

    /** Whether the grid is drawn over the canvas. */
    boolean overlayVisible;

    /** The grid drawn over the canvas, or {@code null}. */
    Grid overlay;

    /** Whether new frames and labels snap to the grid. */
    boolean snapping;

    /** The grid frames and labels snap to, or {@code null}. */
    Grid snapper;

    /** The colour of the text of floating labels. */
    Color textColor = Color.BLACK;

    /** The border of floating labels. */
    Border labelBorder = new EmptyBorder(2, 4, 2, 4);

    /** The full text of the latest status message, or {@code null}. */
    String statusText;

    /** The short text of the latest status message. */
    String defaultStatus = "";

    /** The debugging session the canvas shows, or {@code null}. */
    ViewerSettings session;

    /** The colours of the names of the watched expressions, of a selected one and of the others. */
    Color highlightColor = Color.BLUE;
    Color normalColor = Color.BLACK;

    /** The floating labels of the canvas. */
    final List<FloatingLabel> floatingLabels = new ArrayList<>();

    /** Takes drops onto the canvas before the {@link DropManager}: the handler of the canvas's window, or none. */
    DropHandler dropHandler;

    /** Tells the canvas of its session's first stop. */
    private final ProcessListener firstStopHandler = new FirstStopHandler(this);

    /** Reads the watched expressions again at each stop of the session. */
    private final DocumentListener stopListener = event -> {
        if (!event.getFlag()) {
            contextChanged();
        }
    };

    DebugViewer() {
        super(new BorderLayout());
        EdgeBorderPanel edge = new EdgeBorderPanel(this);
        edge.setLayout(new BorderLayout());
        edge.add(new JScrollPane(desktop), BorderLayout.CENTER);
        add(edge, BorderLayout.CENTER);
        desktop.addMouseListener(new FrameDeselectAdapter(this));
        desktop.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent event) {
                showPopup(event);
            }

            @Override
            public void mouseReleased(MouseEvent event) {
                showPopup(event);
            }
        });
        DropTargetHandler drops = new DropTargetHandler(this);
        new DropTarget(desktop, DnDConstants.ACTION_COPY, new DropTargetAdapter() {
            @Override
            public void dragOver(DropTargetDragEvent event) {
                if (!drops.acceptDrag(event)) {
                    event.rejectDrag();
                }
            }

            @Override
            public void drop(DropTargetDropEvent event) {
                if (!drops.acceptDrop(event)) {
                    event.rejectDrop();
                }
            }
        });
    }

    /**
     * Shows a status message in the canvas's output panel: the full text, and its short form; a canvas
     * with nothing else to show shows it in its middle.
     */
    void showStatus(String text) {
        String old = statusText;
        statusText = text;
        defaultStatus = describe(text);
        if (expressions.isEmpty() && floatingLabels.isEmpty()) {
            message = text;
            desktop.repaint();
        }
        firePropertyChange("statusText", old, text);
    }

    /** The popup of the empty canvas: watch a new expression, or place a floating label where it was asked for. */
    private void showPopup(MouseEvent event) {
        if (!event.isPopupTrigger() || event.getComponent() != desktop) {
            return;
        }
        JPopupMenu menu = new JPopupMenu();
        menu.add("Watch Expression...").addActionListener(e -> new ExpressionDialog(this, null).show(this));
        menu.add("Label...").addActionListener(e -> {
            String text = JOptionPane.showInputDialog(this, null, "");
            if (text != null && !text.isBlank()) {
                new FloatingLabel(this, event.getPoint(), false, text, true);
            }
        });
        menu.show(desktop, event.getX(), event.getY());
    }

    /** The popup of the name of a watched expression: edit the expression, or the index expression of its viewer. */
    void showRowPopup(TreeRowComponent row, MouseEvent event) {
        DebugSession4 watch = expressions.get(row.child);
        if (!event.isPopupTrigger() || watch == null) {
            return;
        }
        JPopupMenu menu = new JPopupMenu();
        menu.add("Edit Expression...").addActionListener(e -> new ExpressionDialog(this, watch).show(this));
        menu.add("Index Expression...").addActionListener(e -> new IndexExpressionDialog(this, watch).show(this));
        menu.show(row, event.getX(), event.getY());
    }

    /** Removes a floating label from the canvas. */
    void removeLabel(FloatingLabel label) {
        floatingLabels.remove(label);
        label.frame.dispose();
        desktop.remove(label.frame);
        desktop.repaint();
    }

    /** The session stopped: each watched expression is read again in the new context. */
    void contextChanged() {
        ViewerSettings current = session;
        if (current == null) {
            return;
        }
        for (DebugSession4 watch : new ArrayList<>(expressions.values())) {
            if (watch.contextListener.isAutoUpdate()) {
                current.execute(context -> watch.contextListener.onUpdate(new DebugContextEvent(current, context)));
            } else {
                watch.refresh();
            }
        }
    }

    /**
     * Describes an expression in a title: the expression itself, shortened
     * when it is long.
     */
    static String describe(String expression) {
        if (expression == null) {
            return "";
        }
        String text = expression.trim();
        if (text.length() > DESCRIPTION_LENGTH) {
            text = text.substring(0, DESCRIPTION_LENGTH - 3) + "...";
        }
        return text;
    }

    /**
     * Lays out the frames: with {@link #autoSize} each frame gets the size it asks for; the name of
     * each watched expression stands just above its frame.
     */
    void relayout() {
        boolean changed = false;
        for (JInternalFrame frame : desktop.getAllFrames()) {
            if (autoSize && !frame.isIcon() && !frame.isMaximum()) {
                Dimension size = frame.getPreferredSize();
                Rectangle bounds = frame.getBounds();
                if (bounds.width != size.width || bounds.height != size.height) {
                    frame.setSize(size);
                    changed = true;
                }
            }
        }
        for (DebugSession4 watch : expressions.values()) {
            Dimension size = watch.row.getPreferredSize();
            Rectangle bounds = new Rectangle(watch.frame.getX(), watch.frame.getY() - size.height, size.width, size.height);
            if (!bounds.equals(watch.row.getBounds())) {
                watch.row.setBounds(bounds);
                watch.row.validate();
                changed = true;
            }
        }
        if (changed) {
            desktop.revalidate();
        }
        desktop.repaint();
    }

    /** Updates the frames with their latest content. */
    void refreshViews() {
        for (JInternalFrame frame : desktop.getAllFrames()) {
            frame.getContentPane().revalidate();
            frame.repaint();
        }
        relayout();
    }

    /** Updates the canvas: its frames and its message. */
    void refresh() {
        refreshViews();
        repaint();
    }

    /** The program stopped for the first time in the session: the canvas shows its values. */
    void handleFirstStop() {
        message = null;
        refresh();
    }

    /**
     * The place for the next new frame: below the frames the canvas holds,
     * snapped to the grid when snapping is on.
     */
    Point getCurrentValue() {
        int y = 0;
        for (JInternalFrame frame : desktop.getAllFrames()) {
            y = Math.max(y, frame.getY() + frame.getHeight());
        }
        Point point = new Point(10, y + 10);
        if (snapping && snapper != null) {
            snapper.snapToGrid(point, 0, 0);
        }
        return point;
    }

    /** The debugger the canvas's expressions are evaluated with, or {@code null}. */
    DebugNodeController controller;

    /** The file type whose scopes the canvas's expressions are given in ({@link FileTypeTable}). */
    int typeTable = -1;

    /** The watched expressions of the canvas, by their frames. */
    final Map<JInternalFrame, DebugSession4> expressions = new LinkedHashMap<>();

    /** Gives the canvas the debugger its expressions are evaluated with, or none. */
    void setSettings(DebugNodeController controller) {
        if (session instanceof ProjectView old) {
            old.removeSessionListener(firstStopHandler);
            old.removeDocumentListener(stopListener);
        }
        this.controller = controller;
        this.session = controller instanceof ViewerSettings settings ? settings : null;
        if (session instanceof ProjectView view) {
            view.addSessionListener(firstStopHandler);
            view.addDocumentListener(stopListener);
        }
        for (DebugSession4 watch : expressions.values()) {
            watch.setSession(session);
        }
        message = controller == null ? null : message;
        refresh();
    }

    DebugNodeController getSettings() {
        return controller;
    }

    /** The name of the canvas's first expression, for the title of its window, or {@code null}. */
    String getLabel() {
        return expressions.isEmpty() ? null : describe(expressions.values().iterator().next().getExpression());
    }

    /** Closes the frames of the canvas and lets go of its debugger. */
    void dispose() {
        for (JInternalFrame frame : desktop.getAllFrames()) {
            frame.dispose();
        }
        for (DebugSession4 watch : expressions.values()) {
            watch.releaseViewer();
        }
        setSettings(null);
        expressions.clear();
        floatingLabels.clear();
    }

    /**
     * Adds a frame for a value or a watched expression at a point of the canvas: the value of
     * an array element, a value of the debuggee, or the text of an expression in a scope.
     */
    JInternalFrame addExpression(DebugNodeController controller, ArrayValue array, Value value, Type type,
            String expression, String label, Scope scope, String title, Point point, Document document) {
        if (controller != null && controller != this.controller) {
            setSettings(controller);
        }
        String text = expression != null ? expression : array != null ? array.getFullName() : null;
        String name = text != null ? text : label != null ? label : title != null ? title : type != null ? type.toString() : "";
        DebugSession4 watch = new DebugSession4(this, text, name, scope, value);
        PositionedFrame frame = watch.frame;
        frame.pack();
        Point place = point != null ? point : getCurrentValue();
        frame.setLocation(place.x, place.y + watch.row.getPreferredSize().height);
        desktop.add(watch.row);
        desktop.add(frame);
        frame.setVisible(true);
        desktop.setPosition(watch.row, 0);
        frame.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentMoved(ComponentEvent event) {
                relayout();
            }
        });
        expressions.put(frame, watch);
        message = null;
        watch.setSession(session);
        relayout();
        return frame;
    }

    /** Writes the canvas: one element for each frame, with its expression and its bounds. */
    Document toDocument() throws ParserConfigurationException {
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element root = document.createElement("canvas");
        root.setAttribute("type", Integer.toString(typeTable));
        document.appendChild(root);
        for (Map.Entry<JInternalFrame, DebugSession4> entry : expressions.entrySet()) {
            Element element = document.createElement("expression");
            Rectangle bounds = entry.getKey().getBounds();
            String text = entry.getValue().getExpression();
            element.setAttribute("text", text == null ? "" : text);
            element.setAttribute("bounds", bounds.x + " " + bounds.y + " " + bounds.width + " " + bounds.height);
            root.appendChild(element);
        }
        for (FloatingLabel label : floatingLabels) {
            Element element = document.createElement("label");
            element.setAttribute("text", label.text);
            element.setAttribute("at", label.frame.getX() + " " + label.frame.getY());
            element.setAttribute("locked", Boolean.toString(!label.frame.isResizable()));
            root.appendChild(element);
        }
        return document;
    }

    /** Reads a canvas that {@link #toDocument} wrote; false, after telling the user, when it is none. */
    boolean load(Node node, Component parent) {
        Element root = node instanceof Document document ? document.getDocumentElement() : (Element) node;
        if (root == null || !"canvas".equals(root.getNodeName())) {
            MessageDialog.showAlert(parent, root == null ? "" : root.getNodeName());
            return false;
        }
        for (Element element : XmlHelper.findChildren(root, "expression")) {
            String[] bounds = element.getAttribute("bounds").trim().split(" ");
            Point point = bounds.length == 4 ? new Point(Integer.parseInt(bounds[0]), Integer.parseInt(bounds[1])) : null;
            JInternalFrame frame = addExpression(null, null, null, null, element.getAttribute("text"), null, null, null, point, null);
            if (bounds.length == 4) {
                frame.setBounds(point.x, point.y, Integer.parseInt(bounds[2]), Integer.parseInt(bounds[3]));
            }
        }
        for (Element element : XmlHelper.findChildren(root, "label")) {
            String[] at = element.getAttribute("at").trim().split(" ");
            FloatingLabel label = new FloatingLabel(this, new Point(0, 0), Boolean.parseBoolean(element.getAttribute("locked")),
                    element.getAttribute("text"), false);
            if (at.length == 2) {
                label.frame.setLocation(Integer.parseInt(at[0]), Integer.parseInt(at[1]));
            }
        }
        relayout();
        return true;
    }
}
