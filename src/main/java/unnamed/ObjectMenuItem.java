/*
 * Menu item holding an arbitrary user object; a zero mnemonic leaves none set and a null second
 * string leaves no tooltip.
 */
package unnamed;

import javax.swing.JMenuItem;

public class ObjectMenuItem extends JMenuItem {
   Object userData;

   public ObjectMenuItem(String s, char mnemonic, String s2, Object userData) {
      super(s);
      this.userData = userData;
      if (mnemonic != 0) {
         this.setMnemonic(mnemonic);
      }

      if (s2 != null) {
         this.setToolTipText(s2);
      }

   }

   public Object getUserData() {
      return this.userData;
   }

   public void setUserData(Object userData) {
      this.userData = userData;
   }
}
