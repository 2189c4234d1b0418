/*
 * Event carrying one boolean flag from a ViewerSettings source; it extends EventObject directly,
 * so unlike FlagOriginEvent it has no getOrigin.
 */
package unnamed;

import java.util.EventObject;

public class FlagEvent extends EventObject {
    private final boolean flag;

    public FlagEvent(ViewerSettings viewerSettings,
            boolean flag) {
        super(viewerSettings);
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }
}
