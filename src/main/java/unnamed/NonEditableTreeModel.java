/*
 * Tree model whose valueForPathChanged does nothing, so edited cell values never reach the nodes
 * and no node-changed event is fired.
 */
package unnamed;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

class NonEditableTreeModel extends DefaultTreeModel
{
	final HandlerRegistry handlerRegistry;
	
	NonEditableTreeModel(final HandlerRegistry handlerRegistry,
			final TreeNode root)
	{
		super(root);
		
		this.handlerRegistry = handlerRegistry;
	}
	
	@Override
	public void valueForPathChanged(final TreePath path, final Object newValue)
	{
		return;
	}
}
