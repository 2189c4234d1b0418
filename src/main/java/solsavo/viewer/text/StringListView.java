package solsavo.viewer.text;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Polygon;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.swing.AbstractListModel;
import javax.swing.JComponent;
import javax.swing.JPanel;

import solsavo.Colors;
import solsavo.Drawing;
import solsavo.viewer.IndexItem;
import solsavo.viewer.ViewerCreateData;
import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerRoot;
import solsavo.viewer.ViewerUpdateData;
import solsavo.viewer.ViewerValueData;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;

/**
 * A viewer that shows the elements of an array as a list of strings, marks
 * the elements that changed since the last update and shows the index
 * expressions pointing at each element.
 */
public class StringListView extends ViewerRoot {

   /** One row of the list. */
   public static class LMElement {
      public final String text;
      public final boolean highlighted;
      public final List<IndexItem> indexItems;

      LMElement(String text, boolean highlighted, List<IndexItem> indexItems) {
         this.text = text;
         this.highlighted = highlighted;
         this.indexItems = indexItems;
         }
      }

   /** The rows, with the index expressions in effect. */
   public static class LM extends AbstractListModel<LMElement> {
      public List<IndexItem> indices;
      private List<LMElement> elements = List.of();

      @Override
      public int getSize() {
         return elements.size();
         }

      @Override
      public LMElement getElementAt(int index) {
         return elements.get(index);
         }

      void setElements(List<LMElement> elements, List<IndexItem> indices) {
         int oldSize = this.elements.size();
         this.elements = elements;
         this.indices = indices;
         if (oldSize > elements.size()) fireIntervalRemoved(this, elements.size(), oldSize - 1);
         if (elements.size() > oldSize) fireIntervalAdded(this, oldSize, elements.size() - 1);
         int common = Math.min(oldSize, elements.size());
         if (common > 0) fireContentsChanged(this, 0, common - 1);
         }
      }

   /** The mark of a row that an index expression points at. */
   public static class MarkDisplay extends JComponent {
      public boolean noIndices = true;
      public boolean hasItems;

      @Override
      public Dimension getPreferredSize() {
         if (noIndices || getFont() == null) return new Dimension(0, 0);
         int h = getFontMetrics(getFont()).getHeight();
         return new Dimension(h / 2 + 2, h);
         }

      @Override
      protected void paintComponent(Graphics g) {
         if (!hasItems) return;
         int w = getWidth() - 2;
         int h = getHeight();
         int size = Math.min(w, h / 2);
         int top = (h - size) / 2;
         Polygon arrow = new Polygon();
         arrow.addPoint(1, top);
         arrow.addPoint(1 + size, top + size / 2);
         arrow.addPoint(1, top + size);
         g.setColor(Drawing.getColor(Colors.FG));
         g.fillPolygon(arrow);
         }
      }

   private static final int MAX_ELEMENTS = 10000;

   private final LM model = new LM();
   private ElementList list;
   private List<String> lastStrings;
   private List<IndexItem> lastIndexItems;
   private volatile List<LMElement> pendingElements;
   private volatile List<IndexItem> pendingIndexItems;

   public StringListView(ViewerCreateData data) {
      super(true);
      }

   @Override
   public void buildGui(JPanel panel) {
      panel.setLayout(new BorderLayout());
      list = new ElementList(this, model, "");
      list.setCellRenderer(new ExpressionListRenderer());
      panel.add(list, BorderLayout.CENTER);
      }

   @Override
   public void updateState(ViewerValueData valueData, ViewerUpdateData updateData,
                           DebugContext context) throws ViewerException {
      List<String> strings = readStrings(valueData.getValue(), context);
      List<IndexItem> items = IndexItem.evalIndexExpressions(
              valueData.getIndexExpressions(), lastIndexItems, context);
      if (updateData != null && updateData.isReset()) lastStrings = null;
      setStrings(strings, items);
      }

   /**
    * Reads the strings of a value: of each element of an array, else of the value.
    * @param value the value, or null
    * @param context the debug context to read in
    * @return the strings
    * @throws ViewerException if the value cannot be read
    */
   static List<String> readStrings(Value value, DebugContext context) throws ViewerException {
      List<String> strings = new ArrayList<>();
      if (value == null) return strings;
      if (value.isArray(context)) {
         int length = Math.min(MAX_ELEMENTS, value.getArrayLength(context));
         for (Value element : value.getArrayElements(context, 0, length))
            strings.add(element == null ? "" : element.toString(context));
         }
      else
         strings.add(value.toString(context));
      return strings;
      }

   /**
    * Sets the rows shown at the next {@link #updateGui()}: a row is highlighted
    * if it differs from the previous update, and carries the index items
    * that point at it.
    * @param strings the text of each row
    * @param indexItems the evaluated index expressions, or null for none
    */
   void setStrings(List<String> strings, List<IndexItem> indexItems) {
      List<LMElement> elements = new ArrayList<>(strings.size());
      List<String> last = lastStrings;
      for (int i = 0; i < strings.size(); i++) {
         String text = strings.get(i);
         boolean changed = last != null
                 && (i >= last.size() || !Objects.equals(last.get(i), text));
         List<IndexItem> pointing = new ArrayList<>();
         if (indexItems != null)
            for (IndexItem item : indexItems)
               if (item.value == i) pointing.add(item);
         elements.add(new LMElement(text, changed, pointing));
         }
      lastStrings = List.copyOf(strings);
      lastIndexItems = indexItems;
      pendingIndexItems = indexItems;
      pendingElements = elements;
      }

   @Override
   public void updateGui() {
      List<LMElement> elements = pendingElements;
      if (elements != null) {
         pendingElements = null;
         model.setElements(elements, pendingIndexItems);
         }
      super.updateGui();
      }

   @Override
   public String getViewName() {
      return "List";
      }

   @Override
   public Dimension getMainSize() {
      ElementList l = list;
      if (l == null) return super.getMainSize();
      Dimension size = l.getPreferredSize();
      FontMetrics fm = l.getFontMetrics(l.getFont());
      size.height = Math.min(size.height, fm.getHeight() * 20);
      return size;
      }
   }
