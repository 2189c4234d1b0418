/*
 * Swing action that sends its SolsaVoFrame behind other windows.
 */
package solsavo.tool;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

class ToBackAction extends AbstractAction {
    final SolsaVoFrame frame;
    ToBackAction(SolsaVoFrame frame) { this.frame = frame; }
    @Override
    public void actionPerformed(ActionEvent ae) {
        // Queued with invokeLater, so toBack runs after the current event finishes processing.
        SwingUtilities.invokeLater(() -> frame.toBack());
    }
}
