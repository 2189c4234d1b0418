package solsavo;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * A tree cell renderer whose subclasses set up the label (text, icons, colours)
 * for a node in {@link #setupComponent}, after the default look has been applied.
 */
public abstract class JgrTreeCellRenderer extends DefaultTreeCellRenderer {
    private static final int DEFAULT_HEIGHT = 16;

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
            boolean leaf, int row, boolean hasFocus) {
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        setupComponent(value, leaf, expanded, sel);
        return this;
    }

    /**
     * Sets up the label for the node.
     *
     * @param value the node
     * @param leaf whether the node is a leaf
     * @param expanded whether the node is expanded
     * @param sel whether the node is selected
     */
    public abstract void setupComponent(Object value, boolean leaf, boolean expanded, boolean sel);

    /** The height of a row: the height of a line of the label's font with a pixel above and below. */
    public int getPreferredCellHeight() {
        Font font = getFont();
        if (font == null) {
            return DEFAULT_HEIGHT;
        }
        return getFontMetrics(font).getHeight() + 2;
    }
}
