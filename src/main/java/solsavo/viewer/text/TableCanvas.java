/*
 * Panel that delegates its painting to the owning StringTableView and limits hit testing to the
 * rows that are painted.
 */
package solsavo.viewer.text;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

import solsavo.Colors;
import solsavo.Drawing;

class TableCanvas extends JPanel {
   final StringTableView tableView;

   TableCanvas(StringTableView tableView) {
      super();
      this.tableView = tableView;
      }

   @Override
   public boolean contains (int x,int y) {
      // Before a layout exists every point is accepted. After that, y must fall within rowCount *
      // rowHeight: 5 rows of 20 px accept y from 0 to 99.
      TableLayout xlay = tableView.layout;
      if (xlay == null) return true;
      if (x < 0 || x >= getWidth()) return false;
      if (y < 0 || y >= tableView.rowCount * xlay.rowHeight)
                                                   return false;
      return true;
      }

   @Override
   public void paintComponent(Graphics g) {
      // The superclass paints the background first, and the table is drawn over it.
      super.paintComponent(g);
      Graphics2D g2 = (Graphics2D)g;
      tableView.paintTable(this,g2);
      }

   @Override
   public Color getBackground () {
      return Drawing.getColor(Colors.EMPHASIZED_BG);
      }

   @Override
   public Color getForeground () {
      return Drawing.getColor(Colors.FG);
      }
   }
