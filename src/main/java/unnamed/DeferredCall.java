/*
 * Holds the arguments of a dialog request (name, argument array, flag and parent component) and,
 * once a project view arrives through onResult, forwards them to that view's showDialog together
 * with the shared error handler from SignatureChooserDialog.
 */
package unnamed;

import java.awt.Component;

/**
 * Passes its stored arguments on to a project view.
 */
class DeferredCall implements ActionCallback {
  private final String name;
  private final String[] args;
  private final boolean flag;
  private final Component component;

  DeferredCall(String name, String[] args, boolean flag, Component component) {
    this.name = name;
    this.args = args;
    this.flag = flag;
    this.component = component;
  }

  @Override
  public void onResult(ProjectView view) {
    view.showDialog(name, args, flag, SignatureChooserDialog.errorHandler,
        component);
  }

  /**
   * Nothing is done on completion; all of the work happens in onResult.
   */
  @Override
  public void onDone() {

  }
}
