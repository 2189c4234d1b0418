package unnamed;

import java.util.Collection;
import java.util.Map;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Forwards {@link TreeListener} events to a {@link javax.swing.tree.DefaultTreeModel}
 * and expands the matching paths of a {@link javax.swing.JTree}.
 *
 * @param <T> the type of data stored in tree nodes
 */
public class TreeSyncListener<T> implements TreeListener<T> {

    /**
     * Single-element buffers reused by the array-based model notifications
     * ({@link javax.swing.tree.DefaultTreeModel#nodesWereInserted},
     * {@link javax.swing.tree.DefaultTreeModel#nodesWereRemoved}).
     */
    private static final int[] indexBuffer = new int[1];
    private static final Object[] objectBuffer = new Object[1];

    private final DefaultTreeModel model;
    private final JTree tree;

    /**
     * Optional subset of items; if non-null, only nodes associated with
     * these items are refreshed on change and replace events.
     */
    private final Collection<? extends T> visibleItems;

    /**
     * Optional map from data item to its corresponding {@link DataNode}.
     * Updated on change, insert and replace events.
     */
    private final Map<? super T, ? super DataNode<T>> nodeMap;

    public TreeSyncListener(
            DefaultTreeModel model, JTree tree, Collection<? extends T> visibleItems,
            Map<? super T, ? super DataNode<T>> nodeMap) {
        this.model = model;
        this.tree = tree;
        this.visibleItems = visibleItems;
        this.nodeMap = nodeMap;
    }

    @Override
    public void onItemChanged(DataNode<T> item) {
        if (nodeMap != null) nodeMap.put(item.getValue(), item);
        if (visibleItems == null || visibleItems.contains(item.getValue())) {
            model.nodeChanged((TreeNode) item);
        }
    }

    @Override
    public void onItemInserted(DataNode<T> parentItem, int index, DataNode<T> newItem) {
        if (nodeMap != null) nodeMap.put(newItem.getValue(), newItem);
        indexBuffer[0] = index;
        model.nodesWereInserted((TreeNode) parentItem, indexBuffer);

        if (parentItem.hasChildren()) {
            TreePath parentPath = new TreePath(model.getPathToRoot((TreeNode) parentItem));
            boolean expand = tree.isExpanded(parentPath);
            if (!expand) {
                TreePath pp = parentPath.getParentPath();
                expand = (pp == null || tree.isExpanded(pp));
                if (expand) {
                    tree.expandPath(parentPath);
                }
            }

            if (expand && newItem.hasChildren()) {
                TreePath newPath = parentPath.pathByAddingChild(newItem);
                tree.expandPath(newPath);
            }
        }
    }

    @Override
    public void onItemRemoved(DataNode<T> parentItem, int index, DataNode<T> removedItem) {
        indexBuffer[0] = index;
        objectBuffer[0] = removedItem;
        model.nodesWereRemoved((TreeNode) parentItem, indexBuffer, objectBuffer);
    }

    @Override
    public void onItemReplaced(DataNode<T> parentItem, int index, DataNode<T> newItem) {
        if (nodeMap != null) nodeMap.put(newItem.getValue(), newItem);
        if (visibleItems == null || visibleItems.contains(newItem.getValue())) {
            model.nodeChanged((TreeNode) newItem);
        }
    }

}
