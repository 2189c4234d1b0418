package solsavo.tool;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

import unnamed.LabeledTree;

public class TTTree extends LabeledTree {

    /**
     * Creates a tree.
     * @param clientProp a key for the tree.
     */
    public TTTree(String clientProp) {
        super(clientProp);
    }


    /**
     * Creates a tree, using a predefined data model.
     * @param treeModel the tree model.
     * @param clientProp a key for the tree.
     */
    public TTTree(TreeModel treeModel, String clientProp) {
        super(treeModel, clientProp);
    }


    /**
     * Creates a tree, using a root node.
     * @param rootNode the root node.
     * @param clientProp a key for the tree.
     */
    public TTTree(TreeNode rootNode, String clientProp) {
        super(rootNode, clientProp);
    }
}
