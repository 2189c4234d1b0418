package unnamed;

import java.awt.Component;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;

/**
 * The debugger's tree of the debuggee's threads under their groups, as the session reports
 * them at each stop; a new session starts with an empty tree.
 */
class ThreadView {
    final JTree tree = new JTree(new DefaultTreeModel(null));
    private final JScrollPane panel = new JScrollPane(tree);
    private ProjectView session;
    private final BuildListener listener = event -> SwingUtilities.invokeLater(() -> show(event.getEntries()));

    ThreadView() {
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        tree.setCellRenderer(new ThreadTreeCellRenderer());
    }

    Component getPanel() {
        return panel;
    }

    void setSession(ProjectView session) {
        if (this.session != null) {
            this.session.removeBuildListener(listener);
        }
        this.session = session;
        show(List.of());
        if (session != null) {
            session.addBuildListener(listener);
        }
    }

    /** Shows the threads and groups (ThreadNode, ThreadGroupNode), each group before what it holds. */
    void show(List<EntryItem> entries) {
        DataNode<TimedEntry> root = new DataNode<>(null);
        Map<TimedEntry, DataNode<TimedEntry>> nodes = new HashMap<>();
        for (EntryItem entry : entries) {
            TimedEntry item = (TimedEntry) entry;
            nodes.put(item, nodes.getOrDefault(item.getOwner(), root).add(item));
        }
        ((DefaultTreeModel) tree.getModel()).setRoot(root);
        for (int row = 0; row < tree.getRowCount(); row++) {
            tree.expandRow(row);
        }
    }
}
