/*
 * View pane whose preferred size always comes from computePreferredSize instead of the default
 * Swing calculation.
 */
package unnamed;

import java.awt.Dimension;

class SizedPanel extends ViewPane {
   SizedPanel(DefaultCharsets defaultCharsets, ContextProvider provider, boolean flag, boolean readOnly, String content) {
      super(defaultCharsets, provider, flag, readOnly, content);
   }

   @Override
   public Dimension getPreferredSize() {
      return computePreferredSize();
   }
}
