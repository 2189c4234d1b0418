/*
 * Status listener that, on any message or on stop, disposes the project's window when one exists
 * and then asks the application context to close the project; start events are ignored.
 */
package unnamed;

class OwnerCloseListener implements StatusListener {
  
  final Project parent;
  
  OwnerCloseListener(Project parent) {
    this.parent = parent;
  }
  
  @Override
  public void onStart() {
  }
  
  @Override
  public void onMessage(int type, String message1, String message2) {
    if (parent.window != null)
      parent.window.dispose();
    AppContext.getInstance().closeProject(parent, true, false);
  }
  
  @Override
  public void onStop() {
    if (parent.window != null)
      parent.window.dispose();
    AppContext.getInstance().closeProject(parent, true, false);
  }
}
