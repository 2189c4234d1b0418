/*
 * Connects a console panel and the global AppContext to the ContextProvider callbacks. The state
 * queries and focus lookup forward to AppContext. The host name and title come from the panel's
 * title and label fields. The reset, message, close and focus-change callbacks do nothing.
 */
package unnamed;

import java.awt.Component;

class ReportCallbacks
implements ContextProvider {
    final ConsolePanel consolePanel;

    ReportCallbacks(ConsolePanel consolePanel) {
        this.consolePanel = consolePanel;
    }

    @Override
    public void saveSettings(ChangeEvent3 event) {
        // Settings changes are passed straight to AppContext.step.
        AppContext.step(event);
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onMessage(String text) {
    }

    @Override
    public Component getFocusedComponent() {
        return AppContext.getInstance().getFocusOwner();
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onFocusChanged(Component component, boolean gained) {
    }

    @Override
    public boolean isConnected() {
        return AppContext.isReady();
    }

    @Override
    public String getHostName() {
        return this.consolePanel.title;
    }

    @Override
    public boolean isBusy() {
        // Never reports busy, whatever state the panel or AppContext is in.
        return false;
    }

    @Override
    public boolean isSupported() {
        return AppContext.isRunning();
    }

    @Override
    public String getTitleText() {
        return this.consolePanel.label;
    }
}
