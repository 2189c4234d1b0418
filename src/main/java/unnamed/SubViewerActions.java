/*
 * Action handler for a sub-viewer that hands most of its work to its ParentPanel. Drags and drops
 * are always refused, and refresh activates the parent's view. Title, messages, closing and option
 * state are written into the parent's fields and widgets. setBusy switches both sub-viewer buttons
 * between their normal and active show and hide icons.
 */
package unnamed;

import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.util.Objects;

class SubViewerActions implements ActionHandler {
   final ParentPanel parent;
   // Appended to titles that are shortened to fit.
   private static final String truncationSuffix = decodeString(112, toXorChars(""));

   SubViewerActions(ParentPanel parent) {
      this.parent = parent;
   }

   @Override
   public boolean acceptDrag(DropTargetDragEvent event) {
      // Drags are always refused, so acceptDrop and drop are not expected to see real transfers.
      return false;
   }

   @Override
   public boolean acceptDrop(DropTargetDropEvent event) {
      return false;
   }

   @Override
   public void refresh() {
      this.parent.view.setActive(true);
   }

   @Override
   public void onSelectionChanged(DebugNodeController oldController, DebugNodeController newController) {
   }

   @Override
   public void drop(DropTargetDropEvent event) {
      // Completes the drop as failed, so the drag source is told that no data was taken.
      event.dropComplete(false);
   }

   @Override
   public boolean isEnabledState() {
      return this.parent.view.isAvailable();
   }

   @Override
   public String getTitle() {
      // The title is derived from the parent's base name and base directory, with an empty third
      // argument and a null fourth.
      return FileUtils.fileNameFor(this.parent.baseName, this.parent.baseDir, "", null);
   }

   @Override
   public void openFile(String first, String second, boolean flag) {
      // The three arguments go straight to the parent as its messages; nothing is opened here.
      this.parent.setMessages(first, second, flag);
   }

   @Override
   public void closeAction() {
      this.parent.setClosed(true);
   }

   @Override
   public void setTitle(String title) {
      // Titles are ignored while the parent is inactive, and an unchanged title skips the refresh.
      if (this.parent.active) {
         if (!Objects.equals(this.parent.pendingName, title)) {
            // A title over 40 chars is cut to 36 plus the suffix, so a 50-char title becomes its
            // first 36 chars followed by the suffix; titles of 40 chars or fewer, and null, are
            // stored as given.
            this.parent.pendingName = title != null && title.length() > 40 ? title.substring(0, 36) + truncationSuffix : title;
            this.parent.refreshDisplay();
         }
      }
   }

   @Override
   public void reset() {
      boolean on = this.parent.options.isOn();
      // The menu item is written only when it differs from the options state, so no needless
      // selection change is fired.
      if (this.parent.extraOptionMenuItem.isSelected() != on) {
         this.parent.extraOptionMenuItem.setSelected(on);
      }
   }

   @Override
   public void setBusy(boolean busy) {
      // Both buttons get the same choice: the ACTIVE show and hide icons while busy, and the plain
      // ones otherwise. Each button gets its own Config lookups.
      Config icon = Config.forType(busy ? IconType.SHOW_SUBVIEWER_ACTIVE : IconType.SHOW_SUBVIEWER, 10);
      this.parent.subviewerButton.setShowIcon(icon);
      icon = Config.forType(busy ? IconType.HIDE_SUBVIEWER_ACTIVE : IconType.HIDE_SUBVIEWER, 10);
      this.parent.subviewerButton.setHideIcon(icon);
      // Each button is repainted at once so that the icon change shows without waiting for another
      // update.
      this.parent.subviewerButton.repaint();
      icon = Config.forType(busy ? IconType.SHOW_SUBVIEWER_ACTIVE : IconType.SHOW_SUBVIEWER, 10);
      this.parent.subviewerToolButton.setShowIcon(icon);
      icon = Config.forType(busy ? IconType.HIDE_SUBVIEWER_ACTIVE : IconType.HIDE_SUBVIEWER, 10);
      this.parent.subviewerToolButton.setHideIcon(icon);
      this.parent.subviewerToolButton.repaint();
   }

   /**
    * Only a one-character string gets the extra XOR with 55.
    */
   private static char[] toXorChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length == 1) {
         chars[0] = (char)(chars[0] ^ 55);
      }

      return chars;
   }

   /**
    * Each char is XORed in place with key ^ mask, where mask is picked by index % 7 from seven
    * fixed values; the result is interned.
    */
   private static String decodeString(int key, char[] chars) {
      int index = 0;

      for(int length = chars.length; length > index; index++) {
         int current = chars[index];
         int mask;
         switch (index % 7) {
            case 0:
               mask = 83;
               break;
            case 1:
               mask = 116;
               break;
            case 2:
               mask = 114;
               break;
            case 3:
               mask = 54;
               break;
            case 4:
               mask = 106;
               break;
            case 5:
               mask = 42;
               break;
            default:
               mask = 55;
         }

         chars[index] = (char)(current ^ (key ^ mask));
      }

      return (new String(chars)).intern();
   }
}
