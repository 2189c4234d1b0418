/*
 * Label whose font shrinks so the text fits inside its border.
 */
package unnamed;

import java.awt.Font;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.border.Border;

class ScaledLabel extends JLabel {
   ScaledLabel(String s) {
      super(s);
   }

   @Override
   public Font getFont() {
      Font font = super.getFont();
      if (font == null) {
         return null;
      } else {
         Border border = this.getBorder();
         if (border == null) {
            return font;
         } else {
            Insets insets = border.getBorderInsets(this);
            // The size drops by the top and bottom border insets and never goes below 3: a
            // 12-point font with 2-pixel insets gives 8.
            float newSize = font.getSize() - insets.top - insets.bottom;
            if (newSize < 3.0F) {
               newSize = 3.0F;
            }

            return font.deriveFont(newSize);
         }
      }
   }

   @Override
   public void updateUI() {
      super.updateUI();
      // Clearing the font after the look-and-feel update leaves getFont to take the parent's font.
      this.setFont(null);
   }
}
