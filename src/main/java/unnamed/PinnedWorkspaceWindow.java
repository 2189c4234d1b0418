/*
 * Workspace window that always reports itself as floating and otherwise behaves like its
 * superclass, which it builds from the same arguments.
 */
package unnamed;

class PinnedWorkspaceWindow extends WorkspaceWindow {

  final ParentPanel parent;
  
  PinnedWorkspaceWindow(ParentPanel parent, String title, String bundleName, int splitType, ComponentType documentType, int leadingOffset, int caretIndex, int activeIndex) {
    super(parent, title, bundleName, splitType, documentType, leadingOffset, caretIndex, activeIndex);
    this.parent = parent;
  }
  
  @Override
  public boolean isFloating() {
    return true;
  }
}
