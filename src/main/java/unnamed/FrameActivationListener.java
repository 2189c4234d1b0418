/*
 * Keeps the window's activation in step with its internal frame's activate, deactivate and closing
 * events.
 */
package unnamed;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

class FrameActivationListener extends InternalFrameAdapter {
  final BaseWindow window;
  FrameActivationListener(BaseWindow window) {
    this.window = window;
  }
  @Override public void internalFrameActivated(InternalFrameEvent e) {
    // Comparing against the shared BaseWindow.activeWindow skips redundant activate or deactivate
    // calls.
    if (BaseWindow.activeWindow != window) {
      window.activate();
    }
  }

  @Override public void internalFrameClosing(InternalFrameEvent e) {
    window.onClosing();
  }

  @Override public void internalFrameDeactivated(InternalFrameEvent e) {
    if (BaseWindow.activeWindow == window) {
      window.deactivate();
    }
  }
}
