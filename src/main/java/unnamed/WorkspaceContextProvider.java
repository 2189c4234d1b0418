/*
 * Adapts an editor panel to ContextProvider. Saving settings passes the state to AppContext.step,
 * and the focus, connection and support queries go to AppContext. The host name and title come
 * from the panel's group and bundle names, busy is always false, and the remaining callbacks do
 * nothing.
 */
package unnamed;

import java.awt.Component;

class WorkspaceContextProvider implements ContextProvider {

  final AbstractEditorPanel parent;

  WorkspaceContextProvider(AbstractEditorPanel parent) {
    this.parent = parent;
  }

  @Override
  public void saveSettings(ChangeEvent3 state) {
    AppContext.step(state);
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
  public void onFocusChanged(Component focusComponent, boolean gotFocus) {
  }

  @Override
  @SuppressWarnings("synthetic-access")
  public boolean isConnected() {
    // Connected means the context is ready, while supported below means it is running; these are
    // two separate checks.
    return AppContext.isReady();
  }

  @Override
  public String getHostName() {
    return parent.groupName;
  }

  @Override
  public boolean isBusy() {
    return false;
  }

  @Override
  public boolean isSupported() {
    return AppContext.isRunning();
  }

  @Override
  public String getTitleText() {
    return parent.bundleName;
  }
}
