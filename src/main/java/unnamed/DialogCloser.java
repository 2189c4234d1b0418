/*
 * Once the observed process reports it is done, disposes the given dialog on the Swing event
 * thread.
 */
package unnamed;

import javax.swing.SwingUtilities;

import solsavo.tool.SolsaVoDialog;

class DialogCloser extends ProcessAdapter {
    final SolsaVoDialog dialog;

    DialogCloser(SolsaVoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDone(ProcessEvent process) {
        SwingUtilities.invokeLater(() -> DialogCloser.this.dialog.dispose());
    }
}
