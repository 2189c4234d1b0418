package unnamed;

import java.util.EventListener;

public interface ItemEventListener extends EventListener {

  void handleEvent(RangeEvent e);
}
