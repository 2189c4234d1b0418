/*
 * Swing list showing StringListView elements under a label. It uses palette colors and a border
 * supplied by the owning view, and sizes itself so the surrounding layout can shrink it to
 * nothing.
 */
package solsavo.viewer.text;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.ListModel;

import solsavo.Colors;
import solsavo.Drawing;

import unnamed.LabeledList;

class ElementList extends LabeledList<StringListView.LMElement>  {
   final StringListView listView;

   ElementList (StringListView elementListView,ListModel<StringListView.LMElement> model,
                    String label) {
      // Set before the superclass constructor, which calls updateUI().
      this.listView =  elementListView;
      super(model,label);
      }

   @Override
   public Dimension getMinimumSize () {
      // A zero minimum lets the enclosing layout collapse the list completely.
      return new Dimension(0,0);
      }

   @Override
   public Dimension getPreferredScrollableViewportSize () {
      // An empty model still gets a 10x10 viewport, so the scroll area keeps a small visible size.
      if (getModel().getSize() == 0) return new Dimension(10,10);
      else return getPreferredSize();
      }

   @Override
   public void updateUI() {
      super.updateUI ();
      // The border is rebuilt on every UI refresh, so it follows look-and-feel changes.
      setBorder(listView.createFixedBorder(3));
      }

   @Override
   public Color getBackground () {
      return Drawing.getColor(Colors.BG);
      }

   @Override
   public Color getForeground () {
      return Drawing.getColor(Colors.FG);
      }

   }
