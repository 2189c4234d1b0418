/*
 * Chained event that carries a DebugContext alongside its ViewerSettings source; the context is
 * stored as given and returned by getContext.
 */
package unnamed;

import solsavo.viewer.jgrdi.DebugContext;

public class DebugContextEvent extends ChainedEvent {
    private final DebugContext context;

    public DebugContextEvent(ViewerSettings viewerSettings,
            DebugContext context) {
        super(viewerSettings);
    this.context = context;
    }

    public DebugContext getContext() {
        return context;
    }
}
