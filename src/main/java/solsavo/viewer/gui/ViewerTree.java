package solsavo.viewer.gui;

import java.awt.Dimension;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

import unnamed.DataNode;
import unnamed.HandlerRegistry;

class ViewerTree extends HandlerRegistry
{
    final TreeViewer owner;

    ViewerTree(
        TreeViewer owner,
        boolean checkBoxes, boolean showRoot,
        boolean multipleSelection, String propertyName)
    {
        super(checkBoxes, showRoot, multipleSelection, propertyName);
        this.owner = owner;
        setBorder(owner.createBorder());
    }

    @Override
    public Dimension getPreferredScrollableViewportSize()
    {
        return getPreferredSize();
    }

    /**
     * Shows the nodes again with their current text. The tree viewer keeps its nodes, and reads its
     * value again at each change of the selection, which a reload of the tree would clear and restore.
     */
    @Override
    public void refresh()
    {
        if (getModel() instanceof DefaultTreeModel model && model.getRoot() instanceof DataNode<?> root)
        {
            reread(root);
            nodesChanged(model, root);
        }
    }

    private static void nodesChanged(DefaultTreeModel model, TreeNode node)
    {
        model.nodeChanged(node);
        for (int i = 0; i < node.getChildCount(); i++)
            nodesChanged(model, node.getChildAt(i));
    }

    @Override
    public void updateUI()
    {
        super.updateUI();
        // updateUI may run from the superclass constructor before owner is set.
        if (owner != null)
            setBorder(owner.createBorder());
    }
}
