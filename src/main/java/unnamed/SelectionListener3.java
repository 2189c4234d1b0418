package unnamed;

import java.util.EventListener;

/**
 * Listener interface notified with a {@link ToggleEvent}.
 */
public interface SelectionListener3 extends EventListener {

    /**
     * Called with the event being reported.
     * @param event event
     */
    void onSelect(ToggleEvent event);
}
