/*
 * Listener contract that receives a HandlerEvent through a single callback.
 */
package unnamed;

import java.util.EventListener;

public interface EventHandlerListener extends EventListener {
  void handleEvent(HandlerEvent e);
}
