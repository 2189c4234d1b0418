/*
 * Abstract event built on a ViewerSettings source; DebugContextEvent extends it.
 */
package unnamed;

import java.util.EventObject;

public abstract class ChainedEvent extends EventObject {
    public ChainedEvent(ViewerSettings viewerSettings) {
        super(viewerSettings);
    }

    public ChainedEvent getChained() {
        return (ChainedEvent) source;
    }
}
