package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Scope;

/**
 * The tree of debugger values: the variables view of the debugger panel and the
 * tree viewers show their nodes in it. Its root is a SelectionNode; the popup menu
 * of a node comes from the factories registered with {@link #add(PopupMenuFactory)}.
 */
public class HandlerRegistry extends JTree {

    private static final List<PopupMenuFactory> popupFactories = new CopyOnWriteArrayList<>();

    private DebugNodeController controller;
    private ProjectView session;
    private final SelectionListener stopListener = event -> SwingUtilities.invokeLater(this::showVariables);
    private Scope scope;
    /** The variables shown at the last stop that had any: their opened rows are opened again at the next. */
    private DataNode<?> openedVariables;
    /** While set, expanding and collapsing rows is the tree's own restoring and leaves the nodes' state alone. */
    boolean guard;

    /**
     * @param checkBoxes whether the nodes can be edited in place (check boxes, values)
     * @param showRoot whether the root node is shown
     * @param multipleSelection whether several nodes can be selected at once
     * @param propertyName the component's name
     */
    public HandlerRegistry(boolean checkBoxes, boolean showRoot, boolean multipleSelection, String propertyName) {
        super(new NonEditableTreeModel(null, null));
        setName(propertyName);
        setEditable(checkBoxes);
        setRootVisible(showRoot);
        setShowsRootHandles(true);
        getSelectionModel().setSelectionMode(multipleSelection
                ? TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION
                : TreeSelectionModel.SINGLE_TREE_SELECTION);
        addTreeWillExpandListener(new TreeExpansionGuard(this));
        setCellRenderer(new FieldTreeCellRenderer());
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                maybeShowPopup(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                maybeShowPopup(e);
            }
        });
    }

    /** Registers a factory of the popup menus shown on the nodes of every value tree. */
    public static void add(PopupMenuFactory factory) {
        popupFactories.add(factory);
    }

    /** The data node that stands for the node shown in a value tree. */
    public static DataNode lookup(DataNode node) {
        return node;
    }

    /** The text of a path, the labels of its nodes below the root joined with dots. */
    public static String getPathText(TreePath path) {
        StringBuilder text = new StringBuilder();
        Object[] nodes = path.getPath();
        for (int i = 1; i < nodes.length; i++) {
            if (text.length() > 0) {
                text.append('.');
            }
            text.append(nodes[i]);
        }
        return text.toString();
    }

    /**
     * Shows the node as the root of the tree, with the rows of a value in it. A row's own rows are
     * computed when it is opened: until then a row of an object value shows that it opens.
     */
    public void setRoot(SelectionNode<?> root) {
        fill((DataNode<?>) root);
        setModel(new NonEditableTreeModel(this, (TreeNode) root) {
            @Override
            public boolean isLeaf(Object node) {
                DataNode<?> row = (DataNode<?>) node;
                if (row.isComplete() || !(row.getValue() instanceof ArrayValue value)) {
                    return row.isLeaf();
                }
                return value instanceof DisplayNode member
                        ? !(ViewerDebugContext.valueOf(member.getOwner().value) instanceof com.sun.jdi.ObjectReference)
                        : value.getTypeKind() == TypeKind.PRIMITIVE;
            }
        });
    }

    /**
     * Computes the rows of the node's fields or elements (again) through its value node, in the
     * stopped frame: an expression row's node is its expression (ExpressionNode), a field's is the
     * node that made its row. Rows of the same name are kept, with their expansion, and given
     * their new values.
     */
    void fill(DataNode<?> shown) {
        if (!(controller instanceof DebugSession debug) || debug.getContext() == null
                || !(shown.getValue() instanceof ArrayValue value)) {
            return;
        }
        ViewerNode node;
        if (value instanceof DisplayNode member) {
            node = member.getOwner();
        } else {
            ExpressionNode expression = new ExpressionNode(debug.getEngine(), value.getLabel());
            expression.prepare(debug.getContext());
            node = expression;
        }
        @SuppressWarnings("unchecked")
        DataNode<ArrayValue> rows = (DataNode<ArrayValue>) shown;
        DataNode<ArrayValue> fresh = new DataNode<>(null);
        try {
            node.evaluate(debug.getContext(), fresh, false, false);
        } catch (RuntimeException e) {
            // a value the program no longer has shows no rows
        }
        boolean same = fresh.getChildCount() == rows.getChildCount();
        for (int i = 0; same && i < rows.getChildCount(); i++) {
            same = nameOf(rows.getChildAt(i).getValue()).equals(nameOf(fresh.getChildAt(i).getValue()));
        }
        if (same) {
            for (int i = 0; i < rows.getChildCount(); i++) {
                rows.getChildAt(i).setValue(fresh.getChildAt(i).getValue());
            }
        } else {
            rows.clear();
            for (DataNode<ArrayValue> row : fresh.getChildren()) {
                rows.add(row.getValue());
            }
            if (getModel() instanceof DefaultTreeModel model && isVisible(new TreePath(model.getPathToRoot(rows)))) {
                model.nodeStructureChanged(rows);
            }
        }
        rows.markComplete();
    }

    /** The name of a row's field or variable, not the value that its label shows with it. */
    private static String nameOf(ArrayValue row) {
        return row instanceof DisplayNode member ? member.getOwner().value.getLabel() : row.getLabel();
    }

    /** Computes the rows of a row that is opened for the first time. */
    void open(DataNode<?> node) {
        if (!node.isComplete()) {
            fill(node);
        }
    }

    /** Computes again, for the current stop, the rows of each node whose rows were computed. */
    protected void reread(DataNode<?> node) {
        if (node.isComplete()) {
            fill(node);
            for (int i = 0; i < node.getChildCount(); i++) {
                reread(node.getChildAt(i));
            }
        }
    }

    /** Shows the nodes again, keeping the expanded and the selected paths. */
    public void refresh() {
        if (!(getModel() instanceof DefaultTreeModel model) || model.getRoot() == null) {
            return;
        }
        List<TreePath> expanded = new ArrayList<>();
        Enumeration<TreePath> paths = getExpandedDescendants(new TreePath(model.getRoot()));
        if (paths != null) {
            while (paths.hasMoreElements()) {
                expanded.add(paths.nextElement());
            }
        }
        TreePath[] selected = getSelectionPaths();
        reread((DataNode<?>) model.getRoot());
        model.reload();
        guard = true;
        for (TreePath path : expanded) {
            expandPath(path);
        }
        guard = false;
        setSelectionPaths(selected);
    }

    /** Shows the node at the end of the path again. */
    public void refreshPath(TreePath path) {
        if (path != null && getModel() instanceof DefaultTreeModel model) {
            model.nodeChanged((TreeNode) path.getLastPathComponent());
        }
    }

    /** Called when a value of the tree changed in the debug context. */
    public void updateContext(DebugContext context) {
        refresh();
    }

    public void setNodeController(DebugNodeController controller) {
        this.controller = controller;
    }

    /** The session whose values the tree shows; it controls the nodes. */
    public void setSession(ProjectView session) {
        if (this.session != null) {
            this.session.removeSelectionListener(stopListener);
        }
        this.session = session;
        setNodeController(session);
        if (session != null) {
            session.addSelectionListener(stopListener);
        }
    }

    /** Shows the variables of the session's stopped frame under the root, with the rows that were open before opened again. */
    private void showVariables() {
        if (getModel().getRoot() instanceof DataNode<?> shown && shown.getChildCount() > 0) {
            openedVariables = shown;
        }
        SelectionNode<Object> root = new SelectionNode<>(session == null ? null : session.describe((DebugContext) null),
                null, true, true);
        if (session instanceof DebugSession debug) {
            for (FieldValueNode variable : debug.getVariables()) {
                variable.updateState(Applicability.NOT_APPLICABLE, false, false, false, null, null, null, null, null,
                        false, new WrappedText(variable.toString()), null, debug.getContext());
                root.add(variable.getDisplay());
            }
        }
        setRoot(root);
        if (openedVariables != null && root.getChildCount() > 0) {
            reopen(openedVariables, root);
        }
    }

    /** Opens each row under the node whose name is that of a row opened under the earlier node, and so on in depth. */
    private void reopen(DataNode<?> earlier, DataNode<?> node) {
        for (DataNode<?> before : earlier.getChildren()) {
            for (DataNode<?> row : node.getChildren()) {
                if (before.isExpanded() && before.getValue() instanceof ArrayValue old
                        && row.getValue() instanceof ArrayValue value && nameOf(old).equals(nameOf(value))) {
                    expandPath(new TreePath(((DefaultTreeModel) getModel()).getPathToRoot(row)));
                    reopen(before, row);
                }
            }
        }
    }

    public void setScope(Scope scope) {
        this.scope = scope;
    }

    /** Moves the tree to the position it was dragged to. */
    public void onMoved(int x, int y) {
        setLocation(x, y);
    }

    private void maybeShowPopup(MouseEvent e) {
        if (!e.isPopupTrigger()) {
            return;
        }
        TreePath path = getPathForLocation(e.getX(), e.getY());
        if (path == null) {
            return;
        }
        setSelectionPath(path);
        Object node = path.getLastPathComponent();
        VariableInfo info = null;
        if (node instanceof DataNode<?> dataNode && dataNode.getValue() instanceof VariableInfo variable) {
            info = variable;
        }
        if (!(controller instanceof ViewerSettings settings)) {
            return;
        }
        Scope current = scope != null ? scope : controller.getCurrentScope();
        for (PopupMenuFactory factory : popupFactories) {
            JPopupMenu menu = factory.createPopupMenu(settings, this, path, info, true, current, this);
            if (menu != null) {
                menu.show(this, e.getX(), e.getY());
                return;
            }
        }
    }
}
