package solsavo.viewer.text;

/**
 * The measured layout of a {@link StringTableView}: row height and the
 * left edge and width of each column, in pixels.
 */
class TableLayout {
   final int rowHeight;
   final int[] columnX;
   final int[] columnWidth;
   final int width;

   TableLayout(int rowHeight, int[] columnWidth, int padding) {
      this.rowHeight = rowHeight;
      this.columnWidth = columnWidth;
      columnX = new int[columnWidth.length];
      int x = 0;
      for (int i = 0; i < columnWidth.length; i++) {
         columnX[i] = x;
         x += columnWidth[i] + 2 * padding;
         }
      width = x;
      }
   }
