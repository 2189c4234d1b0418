package solsavo.viewer.text;

import javax.swing.JPanel;

/**
 * The panel of a list row that holds the labels of the index expressions
 * pointing at the row; transparent, so the row's background shows through.
 */
class ItemLabelPanel extends JPanel {
   final ExpressionListRenderer renderer;

   ItemLabelPanel(ExpressionListRenderer renderer) {
      super(null, false);
      this.renderer = renderer;
      setOpaque(false);
      }
   }
