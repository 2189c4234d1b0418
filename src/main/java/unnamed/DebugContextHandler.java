/*
 * Declares one callback that receives a DebugContext to act on.
 */
package unnamed;

import solsavo.viewer.jgrdi.DebugContext;

public interface DebugContextHandler {

    void handle(DebugContext context);
}
