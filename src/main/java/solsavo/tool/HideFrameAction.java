/*
 * Swing action hiding its SolsaVoFrame; the frame's setVisible override then notifies any
 * registered visibility handler.
 */
package solsavo.tool;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class HideFrameAction extends AbstractAction {
    final SolsaVoFrame frame;
    HideFrameAction(SolsaVoFrame frame) { this.frame = frame; }
    @Override
    public void actionPerformed(ActionEvent ae) {
        frame.setVisible(false);
    }
}
