/*
 * Listener interface whose single callback, onFile, receives a FlagEvent.
 */
package unnamed;

import java.util.EventListener;

public interface FileListener extends EventListener {
    void onFile(FlagEvent entry);
}
