package unnamed;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

/**
 * A tree named by the label that goes with it.
 */
public class LabeledTree extends JTree {
    /**
     * Creates an empty tree.
     * @param label the label text, used as the accessible name.
     */
    public LabeledTree(String label) {
        this(new DefaultTreeModel(null), label);
    }

    /**
     * Creates a tree showing a model.
     * @param model the tree model.
     * @param label the label text, used as the accessible name.
     */
    public LabeledTree(TreeModel model, String label) {
        super(model);
        getAccessibleContext().setAccessibleName(label);
    }

    /**
     * Creates a tree with the given root.
     * @param root the root node.
     * @param label the label text, used as the accessible name.
     */
    public LabeledTree(TreeNode root, String label) {
        super(root);
        getAccessibleContext().setAccessibleName(label);
    }
}
