/*
 * Event from any source carrying one boolean flag, stored as given and returned by getFlag.
 */
package unnamed;

import java.util.EventObject;

public class ToggleStateEvent extends EventObject {
    private final boolean flag;

    public ToggleStateEvent(Object source, boolean flag) {
        super(source);
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }
}
