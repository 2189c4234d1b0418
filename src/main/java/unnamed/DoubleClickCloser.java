/*
 * Mouse listener that hides the given dialog, without disposing it, when a click with a click
 * count of exactly two arrives; single and triple clicks are ignored.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;

class DoubleClickCloser extends MouseAdapter {
  final JDialog dialog;

  DoubleClickCloser(JDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void mouseClicked(MouseEvent e) {
    if (e.getClickCount() == 2) {
      dialog.setVisible(false);
    }
  }
}
