package unnamed;

import java.util.EventListener;

public interface ViewListener extends EventListener {
   void onAdded(ap_ event);

   void onRemoved(ap_ event);

   void onSelected(ap_ event);

   void onDeselected(ap_ event);

   void onMoved(ap_ event);

   void onResized(ap_ event);

   void onRenamed(ap_ event);

   void onShown(ap_ event);

   void onHidden(ap_ event);

   void onChanged(ap_ event);

   void onDeleted(ap_ event);
}
