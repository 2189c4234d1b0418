/*
 * Event with a ViewerModel source and one boolean flag; the source type is enforced only by the
 * constructor.
 */
package unnamed;

import java.util.EventObject;

public class KeyFlagEvent extends EventObject {
    private final boolean flag;

    public KeyFlagEvent(ViewerModel viewerModel, boolean flag) {
        super(viewerModel);
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }
}
