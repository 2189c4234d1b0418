/*
 * Mutable record of a label, an index and a size; the size starts at 0 by 0.
 */
package unnamed;

import java.awt.Dimension;

class ViewRecord {
   String label;
   int index;
   Dimension size = new Dimension();

   ViewRecord() {
   }
}
