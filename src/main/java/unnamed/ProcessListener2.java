/*
 * Listener contract with callbacks for a process starting and finishing.
 */
package unnamed;

import java.util.EventListener;

public interface ProcessListener2 extends EventListener {
    void processStarted(ItemsEvent event);

    void processFinished(ProcessEndEvent event);
}
