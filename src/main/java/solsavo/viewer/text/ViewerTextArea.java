/*
 * Text area for a TextAreaView. It uses palette colors, a 4-unit border from the view, and opacity
 * that follows the view's transparency setting.
 */
package solsavo.viewer.text;

import java.awt.Color;

import solsavo.Colors;
import solsavo.Drawing;

import unnamed.SizedTextArea;

class ViewerTextArea extends SizedTextArea {
   final TextAreaView textAreaView;
   
   ViewerTextArea (TextAreaView textAreaView,String text) {
      // Set before the superclass constructor, which calls updateUI().
      this.textAreaView = textAreaView;
      super(text);
      }

   @Override
   public boolean isOpaque() {
      // Asked on each query, so a change to the view's transparency takes effect without
      // reconfiguring the area.
      return !textAreaView.isViewerTransparent();
      }

   @Override
   public void updateUI() {
      super.updateUI();
      setBorder(textAreaView.createBorder(4));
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
