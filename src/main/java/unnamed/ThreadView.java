package unnamed;

import java.awt.Component;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * The debugger's list of the debuggee's threads; a new session starts with an empty list.
 */
class ThreadView {
    private final DefaultListModel<String> threads = new DefaultListModel<>();
    private final JList<String> list = new JList<>(threads);
    private final JScrollPane panel = new JScrollPane(list);
    private ProjectView session;

    ThreadView() {
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    Component getPanel() {
        return panel;
    }

    void setSession(ProjectView session) {
        this.session = session;
        threads.clear();
    }
}
