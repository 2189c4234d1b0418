/*
 * Window callbacks for a SignatureChooserDialog: close disposes the owner's dialog, and accept
 * activates the owner's selected entry.
 */
package unnamed;

class ToolWindowCallbacks implements WindowCallbacks {

  final SignatureChooserDialog owner;

  ToolWindowCallbacks(SignatureChooserDialog owner) {
    this.owner = owner;
  }

  @Override
  public void close() {
    owner.dialog.dispose();
  }

  @Override
  public void onAccept() {
    owner.activateSelected();
  }
}
