package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * The debugger's call-stack panel: the places the session reports at each stop, top frame
 * first. Below them, rows of expressions (InputRow), each with the tree of its value in the
 * session; the last row is empty. Both are emptied when the session changes.
 */
class ToolPanel extends JPanel {
    final DefaultListModel<DocumentItem> items = new DefaultListModel<>();
    /** The session: the rows search in it, the places come from it. */
    ProjectView source;
    final List<InputRow> rows = new ArrayList<>();
    /** A node chosen in one row's tree is the only one chosen in the panel. */
    final TreeSelectionListener selectionListener = this::selectOnly;
    private final ToolListener listener = event -> SwingUtilities.invokeLater(() -> show(event.getItems()));

    ToolPanel() {
        super(false);
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(new JList<>(items));
        rows.add(new InputRow(this));
    }

    void setSession(ProjectView session) {
        if (source != null) {
            source.removeToolListener(listener);
            for (InputRow row : rows) {
                source.cancel((DataNode<?>) row.tree.getModel().getRoot());
            }
        }
        source = session;
        show(List.of());
        while (getComponentCount() > 1) {
            remove(1);
        }
        rows.clear();
        rows.add(new InputRow(this));
        if (session != null) {
            session.addToolListener(listener);
        }
    }

    private void selectOnly(TreeSelectionEvent event) {
        for (InputRow row : rows) {
            if (row.tree != event.getSource() && event.getNewLeadSelectionPath() != null) {
                row.tree.clearSelection();
            }
        }
    }

    private void show(List<? extends DocumentItem> places) {
        items.clear();
        items.addAll(places);
    }
}
