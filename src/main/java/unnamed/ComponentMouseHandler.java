package unnamed;

import java.awt.event.MouseAdapter;

class ComponentMouseHandler extends MouseAdapter {

    final DebugViewer debugViewer;
    final TreeRowComponent treeRow;

    ComponentMouseHandler(TreeRowComponent treeRow, DebugViewer debugViewer) {
        this.treeRow = treeRow;
        this.debugViewer = debugViewer;
    }
}
