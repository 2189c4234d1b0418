/*
 * Relays status notices to the debug panel's viewer: a message refreshes and updates it, a stop
 * also clears and repaints it, and a start is ignored.
 */
package unnamed;

class ViewerStatusListener implements StatusListener {

    @Override
    public void onMessage(int totalLines, String projectPath, String message) {
        // The viewer field may be null; both handlers then return without acting.
        if (debugPanel.viewer == null) {
            return;
        }
        debugPanel.viewer.refresh();
        debugPanel.viewer.update();
    }

    @Override
    public void onStop() {
        if (debugPanel.viewer == null) {
            return;
        }
        debugPanel.viewer.clear();
        debugPanel.viewer.refresh();
        debugPanel.viewer.repaint();
        debugPanel.viewer.update();
    }

    @Override
    public void onStart() {
    }

    final DebugPanel debugPanel;

    ViewerStatusListener(DebugPanel debugPanel) {
        this.debugPanel = debugPanel;

    }
}
