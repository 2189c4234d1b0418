/*
 * Copies a ComboSelection's value into a label whenever the value changes: as plain text, or in
 * fractional mode as a count of tenths shown with one decimal.
 */
package unnamed;

import javax.swing.JLabel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class LabelTextUpdater implements ChangeListener {
   private final JLabel label;
   private final boolean fractional;

   LabelTextUpdater(JLabel label) {
      this(label, false);
   }

   LabelTextUpdater(JLabel label, boolean fractional) {
      this.label = label;
      this.fractional = fractional;
   }

   @Override
   public void stateChanged(ChangeEvent event) {
      if (this.fractional) {
         // The value is stored in tenths.
         int value = (Integer)((ComboSelection)event.getSource()).getValue();
         // For 25 this gives tenths 5 and a whole part of 2, shown as "2.5"; for 7 the whole part
         // 0 is dropped, giving ".7".
         int tenths = value % 10;
         value /= 10;
         String text = "";
         if (value > 0) {
            text = text + String.valueOf(value);
         }

         text = text + "." + tenths;
         this.label.setText(text);
      } else {
         String text = ((ComboSelection)event.getSource()).getValue().toString();
         this.label.setText(text);
      }

   }
}
