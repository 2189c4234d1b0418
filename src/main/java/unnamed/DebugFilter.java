package unnamed;

import solsavo.viewer.jgrdi.DebugContext;

/**
 * A debugger task run against the context of the suspended program; its
 * toString is the label shown for it.
 */
public interface DebugFilter {
    /**
     * Runs the task in the context.
     * @return true if the task is done (or the context is accepted)
     */
    boolean accept(DebugContext context);
}
