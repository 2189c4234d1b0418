/*
 * Callbacks for ViewEvent notices, one method per kind of change to a view; a concrete implementer
 * must supply all eleven, as none has a body.
 */
package unnamed;

import java.util.EventListener;

public interface ViewEventListener extends EventListener {
   void onAdded(ViewEvent event);

   void onRemoved(ViewEvent event);

   void onSelected(ViewEvent event);

   void onDeselected(ViewEvent event);

   void onMoved(ViewEvent event);

   void onResized(ViewEvent event);

   void onRenamed(ViewEvent event);

   void onShown(ViewEvent event);

   void onHidden(ViewEvent event);

   void onChanged(ViewEvent event);

   void onDeleted(ViewEvent event);
}
