package unnamed;

import java.awt.Component;
import java.awt.Graphics;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeNode;

/**
 * A tree cell renderer that shows a row's object as its text, after the icons that a subclass
 * gives for the row ({@link #getIcons}); the subclass may set another text there. A row without an
 * object, such as a hidden root, is left blank.
 */
public abstract class AbstractTreeCellRenderer extends DefaultTreeCellRenderer {

    /** The gap between two icons of a row. */
    private static final int GAP = 2;

    /**
     * The icons of a row, left to right.
     * @param node the node of the row, or {@code null}
     * @param object the object of the row: the user object of a tree node, else the value itself
     */
    public abstract List<Icon> getIcons(JTree tree, TreeNode node, Object object, boolean leaf, boolean expanded,
            boolean sel);

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
            boolean leaf, int row, boolean hasFocus) {
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        TreeNode node = value instanceof TreeNode treeNode ? treeNode : null;
        Object object = value instanceof DefaultMutableTreeNode mutable ? mutable.getUserObject() : value;
        setText(object == null ? "" : object.toString());
        List<Icon> icons = object == null ? List.of() : getIcons(tree, node, object, leaf, expanded, sel);
        setIcon(icons.isEmpty() ? null : new RowIcon(icons));
        return this;
    }

    /** The icons of a row side by side. */
    private static final class RowIcon implements Icon {
        private final List<Icon> icons;

        RowIcon(List<Icon> icons) {
            this.icons = icons;
        }

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
            int height = getIconHeight();
            for (Icon icon : icons) {
                icon.paintIcon(c, g, x, y + (height - icon.getIconHeight()) / 2);
                x += icon.getIconWidth() + GAP;
            }
        }

        @Override
        public int getIconWidth() {
            int width = -GAP;
            for (Icon icon : icons) {
                width += icon.getIconWidth() + GAP;
            }
            return width;
        }

        @Override
        public int getIconHeight() {
            int height = 0;
            for (Icon icon : icons) {
                height = Math.max(height, icon.getIconHeight());
            }
            return height;
        }
    }
}
