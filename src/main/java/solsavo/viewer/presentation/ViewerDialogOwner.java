package solsavo.viewer.presentation;

import java.awt.Window;

/**
 * Holds the dialog that a viewer opened, so it can be closed with the viewer's window.
 */
class ViewerDialogOwner {
    Window dialog;
}
