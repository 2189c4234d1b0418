/*
 * Describes one view-label entry bound to a viewer. It records a unique id from a class-wide
 * counter, the view name and viewer info read at construction, and primary and alternate positions
 * and label placements. Each position getter picks the primary or the alternate value by its flag.
 * After the entry is marked fresh, getAnchor returns TOP_LEFT once and then the stored anchor.
 */
package unnamed;

import java.awt.Point;

import solsavo.Viewer;
import solsavo.viewer.Anchor;
import solsavo.viewer.LabelHorzPosition;
import solsavo.viewer.LabelVertPosition;
import solsavo.viewer.ViewerInfo;

public class ViewEntry {
   /**
    * Class-wide counter: the first entry gets id 0, the next 1, and so on.
    */
   private static int nextId;
   final String name;
   private final String viewName;
   private final ViewerInfo info;
   Point position;
   LabelHorzPosition horzPosition;
   LabelVertPosition vertPosition;
   Point altPosition;
   LabelHorzPosition altHorzPosition;
   LabelVertPosition altVertPosition;
   Anchor anchor;
   private final String uniqueId;
   final ViewerBinding binding;
   boolean dragging;
   boolean fresh;

   public ViewEntry(String name, ViewerBinding binding) {
      this.anchor = Anchor.TOP_LEFT;
      this.name = name;
      this.uniqueId = String.valueOf(allocateId());
      this.binding = binding;
      // The view name and the info are read from the viewer once, here at construction.
      this.viewName = this.binding.viewer.getViewName();
      this.info = new ViewerInfo();
      this.binding.viewer.getInfo(this.info);
   }

   private static int allocateId() {
      return nextId++;
   }

   public Anchor getAnchor() {
      // A fresh entry reports the default anchor once.
      if (this.fresh) {
         // fresh is cleared on this call, so the next call returns the stored anchor.
         this.fresh = false;
         return Anchor.TOP_LEFT;
      } else {
         return this.anchor;
      }
   }

   public ViewerInfo getInfo() {
      return this.info;
   }

   public LabelHorzPosition getHorzPosition(boolean alternate) {
      return alternate ? this.altHorzPosition : this.horzPosition;
   }

   public Point getPosition(boolean alternate) {
      return alternate ? this.altPosition : this.position;
   }

   public LabelVertPosition getVertPosition(boolean alternate) {
      return alternate ? this.altVertPosition : this.vertPosition;
   }

   public String getUniqueId() {
      return this.uniqueId;
   }

   public ViewerModel getOptions() {
      return this.binding.model;
   }

   public Viewer getViewer() {
      return this.binding.viewer;
   }

   public String getViewName() {
      return this.viewName;
   }

   public boolean isDragging() {
      return this.dragging;
   }

   @Override
   public String toString() {
      return this.name;
   }
}
