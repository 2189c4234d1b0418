/*
 * Holds, in final fields, a label still to be created: its location, its text and whether it is
 * pinned.
 */
package unnamed;

import java.awt.Point;

class PendingLabel {
   final Point location;
   final String text;
   final boolean pinned;

   PendingLabel(Point location, String text, boolean pinned) {
      this.location = location;
      this.text = text;
      this.pinned = pinned;
   }
}
