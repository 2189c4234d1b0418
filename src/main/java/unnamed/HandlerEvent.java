package unnamed;

import java.util.EventObject;

/**
 * The event an EventHandlerListener handles.
 */
public class HandlerEvent extends EventObject {

    public HandlerEvent(Object source) {
        super(source);
    }
}
