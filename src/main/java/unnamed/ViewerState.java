/*
 * Mutable group of fields for one viewer's state: its components, flags, title and name, label and
 * item lists with their selections, scale, border, model and left and right panes.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

import solsavo.viewer.OnOffBorder;

class ViewerState {
   JComponent contentComponent;
   JScrollPane scrollPane;
   boolean visible;
   boolean enabled;
   boolean selected;
   boolean built;
   boolean locked;
   String title;
   boolean dirty;
   String name;
   /**
    * The only field set up here; the lists, components and panes start as null.
    */
   final Map<String, ViewRecord> attributes = new HashMap<>();
   boolean ready;
   TreeRowComponent panel;
   List<TypeEntry> items;
   List<ViewEntry> labels;
   ViewEntry selectedLabel;
   TypeEntry selectedItem;
   JComponent header;
   int scale;
   OnOffBorder border;
   WrappedText model;
   ViewerPane leftView;
   ViewerPane rightView;

   ViewerState() {
   }
}
