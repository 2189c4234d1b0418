package unnamed;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * The debugger's call-stack panel: a column of rows, emptied when the session changes.
 */
class ToolPanel extends JPanel {
    private ProjectView session;

    ToolPanel() {
        super(false);
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    }

    void setSession(ProjectView session) {
        this.session = session;
        removeAll();
        revalidate();
        repaint();
    }
}
