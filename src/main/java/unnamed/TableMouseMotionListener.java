/*
 * Turns mouse motion over a MatrixCanvas into hover and range selection on the canvas's viewer.
 * The pointer position is x, or y when the viewer is vertical, and maps to a row as scrollPosition
 * plus (position minus originX) divided by cellSize. Dragging grows a selection from a fixed
 * anchor and scrolls when the pointer leaves the canvas. Moving records the hovered row and writes
 * a description of it into two labels.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

class TableMouseMotionListener implements MouseMotionListener {

   final MatrixViewer viewer;
   final MatrixCanvas canvas;

   TableMouseMotionListener(MatrixCanvas owner, MatrixViewer outer) {
      canvas = owner;
      viewer = outer;
   }

   @Override
   public void mouseDragged(MouseEvent event) {
      int p = event.getX();
      int extent = canvas.getWidth();
      if (canvas.viewer.verticalLayout) {
         p = event.getY();
         extent = canvas.getHeight();
      }

      // For example, scrollPosition 10, originX 20, cellSize 8 and p 45 give row 10 + 25/8 = 13.
      int tablePos = canvas.viewer.scrollPosition + (p - canvas.originX) / canvas.cellSize;

      // For a row above the visible ones, only a pointer past the leading edge scrolls back, by
      // one more than the whole cells it is beyond that edge, and never below row 0. For example,
      // p = -3 with cellSize 8 moves back one row. Otherwise the row is clamped to the first
      // visible one.
      if (tablePos < canvas.viewer.scrollPosition) {
         if (p < 0) {
            tablePos = canvas.viewer.scrollPosition + p / canvas.cellSize - 1;
            if (tablePos < 0) {
               tablePos = 0;
            }
            canvas.viewer.scrollPosition = tablePos;
         } else {
            tablePos = canvas.viewer.scrollPosition;
         }
      }

      // Past the trailing edge, the view scrolls so the target row, capped at the last matrix row,
      // becomes the last visible one, with scrollPosition kept at 0 or more. In both cases the row
      // is then clamped to the last visible row.
      if (tablePos > canvas.viewer.scrollPosition + canvas.viewer.visibleCount - 1) {
         if (p > extent) {
            tablePos = canvas.viewer.scrollPosition + canvas.viewer.visibleCount + (p - extent) / canvas.cellSize;
            if (tablePos > canvas.viewer.matrix.length - 1) {
               tablePos = canvas.viewer.matrix.length - 1;
            }
            canvas.viewer.scrollPosition = tablePos - (canvas.viewer.visibleCount - 1);
            if (canvas.viewer.scrollPosition < 0) {
               canvas.viewer.scrollPosition = 0;
            }
         }

         tablePos = canvas.viewer.scrollPosition + canvas.viewer.visibleCount - 1;
      }

      // An anchor of -1 starts a one-row selection at the current row. Later events keep the
      // anchor and span from it to the current row in either direction.
      if (canvas.viewer.highlightAnchor == -1) {
         canvas.viewer.highlightAnchor = tablePos;
         canvas.viewer.highlightStart = tablePos;
         canvas.viewer.highlightEnd = tablePos;
      } else {
         int oldStart = canvas.viewer.highlightStart;
         int oldEnd = canvas.viewer.highlightEnd;
         if (tablePos < canvas.viewer.highlightAnchor) {
            canvas.viewer.highlightStart = tablePos;
            canvas.viewer.highlightEnd = canvas.viewer.highlightAnchor;
         } else {
            canvas.viewer.highlightEnd = tablePos;
            canvas.viewer.highlightStart = canvas.viewer.highlightAnchor;
         }

         // Skips applySelection and the repaint when the span is unchanged.
         if (oldStart == canvas.viewer.highlightStart && oldEnd == canvas.viewer.highlightEnd) {
            return;
         }
      }

      canvas.viewer.applySelection();
      canvas.repaint();
   }

   @Override
   public void mouseMoved(MouseEvent event) {
      // Guards the division below until the canvas has a cell size.
      if (canvas.cellSize == 0) {
         return;
      }
      int p = event.getX();
      if (canvas.viewer.verticalLayout) {
         p = event.getY();
      }
      // Positions before originX are ignored, while positions past the last visible row are
      // clamped instead.
      if (p < canvas.originX) {
         return;
      }

      int tablePos = canvas.viewer.scrollPosition + (p - canvas.originX) / canvas.cellSize;
      if (tablePos > canvas.viewer.scrollPosition + canvas.viewer.visibleCount - 1) {
         tablePos = canvas.viewer.scrollPosition + canvas.viewer.visibleCount - 1;
      }
      // Rebuilds the text only when the hovered row changes.
      if (tablePos == canvas.viewer.hoverRow) {
         return;
      }

      canvas.viewer.hoverRow = tablePos;
      // The text holds the title, the 1-based row, and the 1-based line:column from the viewer
      // data. Then comes each selected column's name and formatted value, and when more than one
      // column is selected, any weight other than 1.0 follows the value.
      StringBuilder text = new StringBuilder(canvas.viewer.title);
      text.append(" ");
      text.append(tablePos + 1);
      text.append(" ");
      text.append(canvas.viewer.data.lineNumbers[tablePos] + 1);
      text.append(":");
      text.append(canvas.viewer.data.columnNumbers[tablePos] + 1);

      for (int i = 0; i < canvas.viewer.columns.size(); i++) {
         if (canvas.viewer.selectedColumns[i]) {
            text.append(separator);
            text.append(canvas.viewer.columns.get(i).getName());
            text.append(" ");
            text.append(MatrixViewer.decimalFormat.format(canvas.viewer.matrix[tablePos][i]));
            if (canvas.viewer.selectedCount > 1) {
               double weight = canvas.viewer.columns.get(i).getWeight();
               if (weight != 1.0) {
                  text.append("");
                  text.append(weight);
               }
            }
         }
      }
      String s = text.toString();
      canvas.viewer.statusLabel.setText(s);
      canvas.viewer.valueLabel.setText(s + " ");
   }

   /**
    * Computed once in the static block below and written before each selected column's entry.
    */
   private static final String separator;

   static {
      String bank = "";
      char[] chars = toPaddedChars(bank);
      String text = decodeString(119, chars);
      separator = text;
   }

   private static char[] toPaddedChars(String s) {
      char[] chars = s.toCharArray();
      if (chars.length == 1) {
         chars[0] = (char)(chars[0] ^ 0x3a);
      }
      return chars;
   }

   private static String decodeString(int n, char[] ca) {
      char[] sa = ca;
      for (int i = 0, len = sa.length; i < len; i++) {
         sa[i] = (char)(sa[i] ^ n ^ switch (i % 7) {
            case 0 -> 62;
            case 1 -> 20;
            case 2 -> 31;
            case 3 -> 100;
            case 4 -> 76;
            case 5 -> 113;
            default -> 58;
         });
      }
      return new String(sa).intern();
   }

}
