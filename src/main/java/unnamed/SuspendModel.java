package unnamed;

import javax.swing.DefaultButtonModel;

/**
 * The button model of the pause item in a window's run menu: it shows the
 * state of the debugger panel's session.
 */
class SuspendModel extends DefaultButtonModel {
    private final DebugPanel2 panel;

    SuspendModel(DebugPanel2 panel) {
        this.panel = panel;
    }

    @Override
    public boolean isSelected() {
        return this.panel.hasSession();
    }
}
