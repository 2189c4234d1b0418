package unnamed;

import java.util.EventListener;

/** Hears of each new context of the debuggee, when it wants to be updated with it. */
interface ContextUpdateListener extends EventListener {
    /** Whether the listener is updated with each new context. */
    boolean isAutoUpdate();

    /** The debuggee has a new context. */
    void onUpdate(DebugContextEvent event);
}
