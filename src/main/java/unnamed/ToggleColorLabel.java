/*
 * Label whose foreground is picked on each call: the highlight color while the owning row is
 * highlighted, otherwise the normal color.
 */
package unnamed;

import java.awt.Color;

import javax.swing.JLabel;

class ToggleColorLabel extends JLabel {
   final TreeRowComponent owner;

   ToggleColorLabel(TreeRowComponent component) {
      owner = component;
      super();
   }

   @Override
   public Color getForeground() {
      return this.owner.highlighted ? this.owner.outer.highlightColor : this.owner.outer.normalColor;
   }
}
