/*
 * Abstract event base whose source is a ViewerSettings, returned already cast by getOrigin.
 */
package unnamed;

import java.util.EventObject;

public abstract class OriginEvent extends EventObject {
    public OriginEvent(ViewerSettings source) {
        super(source);
    }

    public ViewerSettings getOrigin() {
        return (ViewerSettings) source;
    }
}
