/*
 * Builds a tree of path segments from the names a ProjectView gives, and maps between
 * slash-separated path strings and tree nodes. setSession rebuilds the tree through nodeFor with
 * creation on; selectPath looks a path up without creating nodes. getSelectedPath joins the
 * selected node's segments back with slashes. Backslashes count as slashes and empty segments are
 * skipped, so "a\b" and "/a//b" reach the same node.
 */
package unnamed;

import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The debugger's tree of the session's source paths, one node per path segment.
 */
class SourceTree extends JTree {
    private final DefaultMutableTreeNode root = new DefaultMutableTreeNode();

    SourceTree() {
        setModel(new DefaultTreeModel(root));
        // The root is hidden, so the first segments show as the top rows.
        setRootVisible(false);
        setShowsRootHandles(true);
    }

    /**
     * Nodes are changed directly, which sends no model events, so the model is reloaded at the
     * end; a null session or null names leaves the tree empty.
     */
    void setSession(ProjectView session) {
        root.removeAllChildren();
        if (session != null) {
            List<String> names = session.getNames();
            if (names != null) {
                for (String name : names) {
                    nodeFor(name, true);
                }
            }
        }
        ((DefaultTreeModel) getModel()).reload();
    }

    void selectPath(String path) {
        DefaultMutableTreeNode node = nodeFor(path, false);
        if (node == null) {
            clearSelection();
            return;
        }
        TreePath treePath = new TreePath(node.getPath());
        setSelectionPath(treePath);
        scrollPathToVisible(treePath);
    }

    /**
     * Joins the user objects of the selected path, skipping the hidden root, so a node at a/b
     * gives "a/b" with no leading slash.
     */
    String getSelectedPath() {
        TreePath treePath = getSelectionPath();
        if (treePath == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (Object o : treePath.getPath()) {
            if (o == root) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('/');
            }
            sb.append(((DefaultMutableTreeNode) o).getUserObject());
        }
        return sb.toString();
    }

    /**
     * Children are matched by a linear scan for an equal segment. Without creation, the first
     * missing segment gives null. Null, empty or separator-only paths such as "/" give null.
     */
    private DefaultMutableTreeNode nodeFor(String path, boolean create) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        DefaultMutableTreeNode node = root;
        for (String part : path.replace('\\', '/').split("/")) {
            if (part.isEmpty()) {
                continue;
            }
            DefaultMutableTreeNode child = null;
            for (int i = 0; i < node.getChildCount(); i++) {
                DefaultMutableTreeNode c = (DefaultMutableTreeNode) node.getChildAt(i);
                if (part.equals(c.getUserObject())) {
                    child = c;
                    break;
                }
            }
            if (child == null) {
                if (!create) {
                    return null;
                }
                child = new DefaultMutableTreeNode(part);
                node.add(child);
            }
            node = child;
        }
        return node == root ? null : node;
    }
}
