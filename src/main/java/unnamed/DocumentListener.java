/*
 * Listener interface whose single callback, onDocument, receives a FlagOriginEvent.
 */
package unnamed;

import java.util.EventListener;

public interface DocumentListener extends EventListener {
    void onDocument(FlagOriginEvent event);
}
