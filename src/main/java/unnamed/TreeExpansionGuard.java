/*
 * Mirrors a tree's expand and collapse events into the DataNode at the event path, and on expand
 * asks the owner to open that node. While the owner's guard flag is set, events pass through
 * untouched. No veto is ever raised.
 */
package unnamed;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;

class TreeExpansionGuard implements TreeWillExpandListener {
  final HandlerRegistry owner;

  TreeExpansionGuard(HandlerRegistry owner) {
    this.owner = owner;
  }

  @Override
  public void treeWillCollapse(TreeExpansionEvent e) throws ExpandVetoException {
    if (!owner.guard) {
      TreePath path = e.getPath();
      DataNode node = (DataNode)path.getLastPathComponent();
      node.setExpanded(false);
    }
  }

  @Override
  public void treeWillExpand(TreeExpansionEvent e) throws ExpandVetoException {
    if (!owner.guard) {
      TreePath path = e.getPath();
      DataNode node = (DataNode)path.getLastPathComponent();
      node.setExpanded(true);
      owner.open(node);
    }
  }
}
