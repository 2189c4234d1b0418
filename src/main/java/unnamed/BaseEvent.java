/*
 * Abstract event root that takes any object as its source; TextEvent extends it.
 */
package unnamed;

import java.util.EventObject;

public abstract class BaseEvent extends EventObject {
    public BaseEvent(Object source) {
        super(source);
    }
}
