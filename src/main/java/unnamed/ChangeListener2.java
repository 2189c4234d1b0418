package unnamed;

import java.util.EventListener;

/**
 * An event-listener interface for ChangeEvent notifications.
 */
public interface ChangeListener2 extends EventListener
{
    public void onChange(ChangeEvent2 evt);
}
