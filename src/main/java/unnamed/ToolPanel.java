package unnamed;

import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The debugger's call-stack panel: the places the session reports at each stop, top frame
 * first; emptied when the session changes.
 */
class ToolPanel extends JPanel {
    private ProjectView session;
    final DefaultListModel<DocumentItem> items = new DefaultListModel<>();
    private final ToolListener listener = event -> SwingUtilities.invokeLater(() -> show(event.getItems()));

    ToolPanel() {
        super(false);
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(new JList<>(items));
    }

    void setSession(ProjectView session) {
        if (this.session != null) {
            this.session.removeToolListener(listener);
        }
        this.session = session;
        show(List.of());
        if (session != null) {
            session.addToolListener(listener);
        }
    }

    private void show(List<? extends DocumentItem> places) {
        items.clear();
        items.addAll(places);
    }
}
