/*
 * Static holder of one current string that notifies each registered EventHandler, in registration
 * order, with a StateChangeEvent whenever the value really changes. Setting an equal value, or
 * null while it is already null, sends nothing.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;

/*
 * Holds a global string value and notifies the registered handlers
 * whenever that value changes.
 */
public class GlobalState {

    private static String current;
    private static final Collection<EventHandler> listeners = new ArrayList<>();

    public static void addListener(EventHandler listener) {
        listeners.add(listener);
    }

    public static String getCurrent() {
        return current;
    }

    public static void removeListener(EventHandler listener) {
        listeners.remove(listener);
    }

    public static void setCurrent(String current) {
        if (GlobalState.current == null && current == null) {
            return;
        }

        // Comparison uses equals, so a different String with the same text counts as no change,
        // while going from a value to null does notify.
        if (GlobalState.current != null && GlobalState.current.equals(current)) {
            return;
        }

        GlobalState.current = current;
        // The event carries the new value, which may be null.
        StateChangeEvent sce = new StateChangeEvent(GlobalState.current);
        for (EventHandler listener : listeners) {
            listener.handle(sce);
        }
    }
}
