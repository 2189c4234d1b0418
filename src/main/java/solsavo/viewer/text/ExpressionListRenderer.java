/*
 * Renders one row of a StringListView model. The row is a right-aligned panel of index-item
 * expressions separated by commas, then a mark display, then the row text. Label arrays are sized
 * to the model's index count and rebuilt only when that count changes. Each call shows the first
 * icount item labels and hides the rest. FontBounds queries report on the text label alone.
 */
package solsavo.viewer.text;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;

import solsavo.Colors;
import solsavo.Drawing;
import solsavo.viewer.IndexItem;

import unnamed.FontBounds;

class ExpressionListRenderer extends JComponent 
                             implements ListCellRenderer<StringListView.LMElement>,
                                        FontBounds {
   private final JLabel spare = new JLabel();
   /**
    * Refilled on each render with the model's index expressions, and refreshed in updateUI.
    */
   JLabel[] modelLabels = new JLabel[0];
   JLabel[] modelCommas = new JLabel[0];
   private final JComponent itemPanel;
   private JLabel[] itemLabels = new JLabel[0];
   private JLabel[] itemCommas = new JLabel[0];
   private final JLabel textLabel;
   private final StringListView.MarkDisplay markDisplay;


   ExpressionListRenderer() {
      itemPanel = new ItemLabelPanel(this);
      itemPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,0,0));
      textLabel = new JLabel();
      setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
      markDisplay = new StringListView.MarkDisplay();
      add(itemPanel);
      add(markDisplay);
      add(textLabel);
      }

   @Override
   public Component getListCellRendererComponent
                      (JList<? extends StringListView.LMElement> list,
                       StringListView.LMElement value, int index, boolean isSelected,
                       boolean cellHasFocus) {
      ListModel<? extends StringListView.LMElement> model = list.getModel();
      // For a model that is not an LM, the renderer comes back unchanged from its previous call.
      if (!(model instanceof StringListView.LM lm)) return this;
      // Null indices count as zero, and there is one comma fewer than labels: 3 indices give 3
      // labels and 2 commas.
      int msize = lm.indices == null ? 0 : lm.indices.size();
      int mcount = Math.max(0,msize-1);
      if (msize != modelLabels.length) {
         modelLabels = new JLabel[msize];
         for (int i = 0; i < msize; i++) modelLabels[i] = new JLabel();
         modelCommas = new JLabel[mcount];
         for (int i = 0; i < mcount; i++) {
            modelCommas[i] = new JLabel();
            modelCommas[i].setText(",");
            }
         // The panel is rebuilt in order label0, comma0, label1, comma1, label2, so each comma
         // sits before the label that follows it.
         itemPanel.removeAll();
         itemLabels = new JLabel[msize];
         for (int i = 0; i < msize; i++) itemLabels[i] = new JLabel();
         itemCommas = new JLabel[mcount];
         for (int i = 0; i < mcount; i++) {
            itemCommas[i] = new JLabel();
            itemCommas[i].setText(",");
            }
         for (int i = 0; i < msize; i++) {
            itemPanel.add(itemLabels[i]);
             if (i < msize-1) itemPanel.add(itemCommas[i]);
            }
         }
      for (int i = 0; i < msize; i++) modelLabels[i].setText(lm.indices.get(i).getExpression());
      // The element's item count must not exceed the model's index count, because itemLabels holds
      // exactly msize entries.
      int icount = value.indexItems == null ? 0 : value.indexItems.size();
      markDisplay.noIndices = msize == 0;
      markDisplay.hasItems = icount > 0;
      for (int i = 0; i < icount; i++) {
         IndexItem ii = value.indexItems.get(i);
         itemLabels[i].setText(ii.getExpression());
         itemLabels[i].setVisible(true);
         // Items marked previous are drawn in the subdued color.
         itemLabels[i].setForeground
                                (ii.isPrevious() ? Drawing.getColor(Colors.FG_SUBDUED)
                                                    : Drawing.getColor(Colors.FG));
         // Comma i-1 is shown only when item i is shown. With icount 2 and msize 3, labels 0 and 1
         // and comma 0 are visible, while label 2 and comma 1 are hidden.
         if (i > 0) itemCommas[i-1].setVisible(true);
         }
      for (int i = icount; i < msize; i++) {
         itemLabels[i].setVisible(false);
         if (i > 0) itemCommas[i-1].setVisible(false);
         }
      // The label is opaque only when selected, so the selection background is the only one it
      // paints.
      textLabel.setOpaque(isSelected);
      textLabel.setBackground(isSelected ? Drawing.getColor(Colors.SELECT_BG)
                                          : Drawing.getColor(Colors.BG));
      textLabel.setForeground(value.highlighted ? Drawing.getColor(Colors.BG_RED)
                                       : Drawing.getColor(Colors.FG));
      String txt = value.text;
      textLabel.setText(txt);
      return this;
      }

   @Override
   public String getText () {
      return textLabel.getText();
      }

   @Override
   public java.awt.FontMetrics getFontMetrics() {
      Font f = textLabel.getFont();
      if (f == null) return null;
      return textLabel.getFontMetrics(f);
      }

   @Override
   public Rectangle getTextBounds () {
      // The location is relative to this renderer and holds only after layout has placed the
      // label.
      return new Rectangle(textLabel.getLocation(),textLabel.getPreferredSize());
      }

   @Override
   public void updateUI() {
      // Labels never added to the component tree miss Swing's look-and-feel update, so they are
      // refreshed here.
      if (spare != null) spare.updateUI();
      for (JLabel label : modelLabels) label.updateUI();
      for (JLabel label : modelCommas) label.updateUI();
      super.updateUI();
      }

   }
