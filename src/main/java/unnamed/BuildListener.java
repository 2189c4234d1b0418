/*
 * Listener interface whose single callback, onBuild, receives an EntriesEvent.
 */
package unnamed;

import java.util.EventListener;

public interface BuildListener extends EventListener {
    void onBuild(EntriesEvent event);
}
