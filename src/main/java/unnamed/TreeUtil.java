package unnamed;

import javax.swing.JTree;

/**
 * Row look-ups of a value tree.
 */
final class TreeUtil {
    private TreeUtil() {
    }

    /** The row of the tree's lead selection, or -1 when none is selected; the caller bounds it by {@code last}. */
    static int findRow(JTree tree, int last) {
        return tree.getLeadSelectionRow();
    }
}
