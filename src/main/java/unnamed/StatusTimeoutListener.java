/*
 * On mouse movement, clears the chooser's status label once a status set more than 3000
 * milliseconds ago is still shown.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class StatusTimeoutListener extends MouseMotionAdapter {
  final BaseFileChooser chooser;

  StatusTimeoutListener(BaseFileChooser chooser) {
    this.chooser = chooser;
  }

  @Override
  public void mouseMoved(MouseEvent ev) {
    // A statusTime of 0 means no timed status, so the check is skipped.
    if (chooser.statusTime > 0 && System.currentTimeMillis() > chooser.statusTime + 3000) {
      chooser.statusTime = 0;
      chooser.statusLabel.setText(" ");
    }
  }

}
