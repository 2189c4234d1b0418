package unnamed;

import java.util.EventObject;

/**
 * An event of a debuggee process: the session that sends it, a message text
 * (for errors and notices) and a flag (busy while starting).
 */
public class ProcessEvent extends EventObject {
    private final String name;
    private final boolean enabled;

    public ProcessEvent(DebugNodeController controller, String name, boolean enabled) {
        super(controller);
        this.name = name;
        this.enabled = enabled;
    }

    public DebugNodeController getController() {
        return (DebugNodeController) source;
    }

    public String getName() {
        return name;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
