/*
 * Reads a value into rows of cell strings, then shows them as a grid in which cells that changed
 * since the previous update are coloured. updateState builds the table and hands it over through
 * pendingRows under rowLock. updateGui takes the table under the same lock, marks each cell
 * against lastRows and publishes rows, changed and rowCount. configure measures the widths from
 * rows as they stand, so it reflects a new table only after updateGui has published it. paintTable
 * draws nothing until configure has set layout.
 */
package solsavo.viewer.text;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.swing.JComponent;
import javax.swing.JPanel;

import solsavo.Colors;
import solsavo.Drawing;
import solsavo.viewer.ViewerCreateData;
import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerRoot;
import solsavo.viewer.ViewerUpdateData;
import solsavo.viewer.ViewerValueData;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;

/**
 * A viewer that shows a two-dimensional array as a table of strings (one
 * row per element of the outer array) and marks the cells that changed
 * since the last update.
 */
public class StringTableView extends ViewerRoot {
   private static final int PADDING = 3;
   /**
    * Caps the rows read from the outer array; each row's own length is capped by
    * StringListView.readStrings.
    */
   private static final int MAX_ROWS = 1000;

   private TableCanvas canvas;
   private List<List<String>> rows = List.of();
   private List<List<String>> lastRows;
   /**
    * Starts empty so that isChanged is false for every cell before the first update.
    */
   private boolean[][] changed = new boolean[0][];
   private volatile List<List<String>> pendingRows;
   private final Object rowLock = new Object();

   /** The measured layout, null before the table is laid out. */
   TableLayout layout;
   /** The number of rows shown. */
   int rowCount;

   public StringTableView(ViewerCreateData data) {
      super(true);
      }

   @Override
   public void buildGui(JPanel panel) {
      panel.setLayout(new BorderLayout());
      canvas = new TableCanvas(this);
      panel.add(canvas, BorderLayout.CENTER);
      }

   @Override
   public void updateState(ViewerValueData valueData, ViewerUpdateData updateData,
                           DebugContext context) throws ViewerException {
      Value value = valueData.getValue();
      List<List<String>> table = new ArrayList<>();
      if (value != null && value.isArray(context)) {
         int length = Math.min(MAX_ROWS, value.getArrayLength(context));
         for (Value row : value.getArrayElements(context, 0, length))
            table.add(StringListView.readStrings(row, context));
         }
      else if (value != null)
         table.add(StringListView.readStrings(value, context));
      // Clearing lastRows under the lock that updateGui holds makes the next updateGui mark no
      // cell as changed, as if the table were shown for the first time.
      synchronized (rowLock) {
         if (updateData != null && updateData.isReset()) lastRows = null;
         setRows(table);
         }
      }

   /**
    * Sets the rows shown at the next {@link #updateGui()}.
    * @param table the cells, row by row
    */
   void setRows(List<List<String>> table) {
      pendingRows = table;
      }

   @Override
   public void updateGui() {
      synchronized (rowLock) {
         List<List<String>> table = pendingRows;
         if (table != null) {
            pendingRows = null;
            // With lastRows null every mark is false; with a previous row ["a","b"] and a new row
            // ["a","c","d"] the marks are false, true, true.
            boolean[][] marks = new boolean[table.size()][];
            for (int r = 0; r < table.size(); r++) {
               List<String> row = table.get(r);
               // last is null for a row beyond the previous table, so every cell of that row
               // counts as changed.
               List<String> last = lastRows == null || r >= lastRows.size() ? null : lastRows.get(r);
               marks[r] = new boolean[row.size()];
               for (int c = 0; c < row.size(); c++)
                  marks[r][c] = lastRows != null
                          && (last == null || c >= last.size() || !Objects.equals(last.get(c), row.get(c)));
               }
            // The table just shown becomes the baseline for the next comparison.
            lastRows = table;
            rows = table;
            changed = marks;
            rowCount = table.size();
            }
         }
      super.updateGui();
      }

   /**
    * @param row a row
    * @param column a column
    * @return true if the cell changed since the previous update
    */
   boolean isChanged(int row, int column) {
      // Returns false for any cell outside the marks.
      return row < changed.length && column < changed[row].length && changed[row][column];
      }

   @Override
   public void configure() {
      TableCanvas c = canvas;
      if (c == null || c.getFont() == null) return;
      FontMetrics fm = c.getFontMetrics(c.getFont());
      int columns = 0;
      // The column count is that of the widest row; each width is the widest text in that column.
      for (List<String> row : rows) columns = Math.max(columns, row.size());
      int[] widths = new int[columns];
      for (List<String> row : rows)
         for (int i = 0; i < row.size(); i++)
            widths[i] = Math.max(widths[i], fm.stringWidth(row.get(i)));
      // A font height of 15 and PADDING 3 give a row height of 21.
      layout = new TableLayout(fm.getHeight() + 2 * PADDING, widths, PADDING);
      // The extra pixel keeps the right and bottom grid lines inside the canvas, since drawRect
      // covers w + 1 by h + 1 pixels.
      Dimension size = new Dimension(layout.width + 1, rowCount * layout.rowHeight + 1);
      // Revalidates only when the size differs, so an unchanged table causes no new layout pass.
      if (!size.equals(c.getPreferredSize())) {
         c.setPreferredSize(size);
         c.revalidate();
         }
      }

   /**
    * Paints the cells and the grid.
    * @param c the canvas
    * @param g its graphics
    */
   void paintTable(JComponent c, Graphics2D g) {
      TableLayout xlay = layout;
      if (xlay == null) return;
      FontMetrics fm = g.getFontMetrics(c.getFont());
      g.setFont(c.getFont());
      // The clip is saved and restored around each cell so that long text is cut at its cell's
      // edge.
      Shape clip = g.getClip();
      List<List<String>> table = rows;
      for (int r = 0; r < table.size(); r++) {
         List<String> row = table.get(r);
         int y = r * xlay.rowHeight;
         // Cells beyond the measured columns are skipped, because rows can be replaced after
         // configure measured them.
         for (int col = 0; col < row.size() && col < xlay.columnX.length; col++) {
            int x = xlay.columnX[col];
            int w = xlay.columnWidth[col] + 2 * PADDING;
            g.clipRect(x, y, w, xlay.rowHeight);
            g.setColor(isChanged(r, col) ? Drawing.getColor(Colors.BG_RED) : c.getForeground());
            g.drawString(row.get(col), x + PADDING, y + PADDING + fm.getAscent());
            g.setClip(clip);
            g.setColor(Drawing.getColor(Colors.OUTLINE));
            g.drawRect(x, y, w, xlay.rowHeight);
            }
         }
      }

   @Override
   public String getViewName() {
      return "Table";
      }
   }
