/*
 * Listener interface whose single callback, onTool, receives an OptionsEvent.
 */
package unnamed;

import java.util.EventListener;

public interface ToolListener extends EventListener {
    void onTool(OptionsEvent event);
}
