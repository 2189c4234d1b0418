/*
 * Disposes the owner's open dialog when the watched window closes, then clears the owner's
 * reference to it.
 */
package solsavo.viewer.presentation;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ClosingWindowListener extends WindowAdapter
{
   final ViewerDialogOwner viewerDialogOwner;
   
   ClosingWindowListener(ViewerDialogOwner viewerDialogOwner)
   {
      this.viewerDialogOwner = viewerDialogOwner;
   }
   
   @Override
   public void windowClosed(WindowEvent e)
   {
      if (viewerDialogOwner.dialog != null)
      {
         viewerDialogOwner.dialog.dispose();
         // Nulling the field records that no dialog remains, so a later close finds nothing to
         // dispose.
         viewerDialogOwner.dialog = null;
      }
   }
}
