package unnamed;

import java.awt.Component;

class WorkspaceContextProvider implements ContextProvider {

  final AbstractEditorPanel parent;

  WorkspaceContextProvider(AbstractEditorPanel parent) {
    this.parent = parent;
  }

  @Override
  public void applyState(ChangeEvent3 state) {
    AppContext.step(state);
  }

  @Override
  public void onReset() {
  }

  @Override
  public void onTitleChanged(String text) {
  }

  @Override
  public Component getFocusOwner3() {
    return AppContext.getInstance().getFocusOwner();
  }

  @Override
  public void onDetach() {
  }

  @Override
  public void onFocusChanged(Component focusComponent, boolean gotFocus) {
  }

  @Override
  @SuppressWarnings("synthetic-access")
  public boolean isActive() {
    return AppContext.isReady();
  }

  @Override
  public String getName() {
    return parent.groupName;
  }

  @Override
  public boolean isModal() {
    return false;
  }

  @Override
  public boolean isLocked() {
    return AppContext.isRunning();
  }

  @Override
  public String getKey() {
    return parent.bundleName;
  }
}
